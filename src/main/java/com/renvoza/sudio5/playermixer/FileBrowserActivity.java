package com.renvoza.sudio5.playermixer;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses the external storage folders; a picked file is added to the current playlist and the
 * mixer is shown again.
 */
public class FileBrowserActivity extends ListActivity {

	File root = Environment.getExternalStorageDirectory();
	ArrayList<File> files = new ArrayList<File>();
	/**
	 * Built before the activity has a base context. That is allowed because the database is first
	 * opened on a click, after onCreate.
	 */
	DatabaseHandler dbHandler = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showfolder(root);
	}

	private void showfolder(File folder) {
		// files and the shown names stay index-aligned, so a clicked position maps straight to its
		// File.
		files.clear();
		ArrayList<String> names = new ArrayList<String>();
		// the first entry goes up a folder, until the storage root
		if (!folder.equals(root)) {
			files.add(folder.getParentFile());
			names.add("..");
		}
		// listFiles gives null for a folder that cannot be read; then only ".." is listed.
		File[] list = folder.listFiles();
		if (list != null) {
			// File order compares path strings, so folders and files are mixed and the case of
			// letters matters.
			Arrays.sort(list);
			for (File f : list) {
				files.add(f);
				names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			showfolder(f);
		} else {
			Musicmodel musicmodel = new Musicmodel();
			musicmodel.name = f.getName();
			musicmodel.path = f.getAbsolutePath();
			dbHandler.Add_playList(musicmodel);
			// Closing returns to the mixer, which shows the playlist with the new track after it
			// restarts.
			finish();
		}
	}
}
