package com.renvoza.sudio5.playermixer;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The playlist's adapter: each row is the given layout, a TextView showing the track's name.
 */
public class MusicAdapter extends ArrayAdapter<Musicmodel> {

	/**
	 * ArrayAdapter keeps this list itself, so later changes to it show in the rows.
	 */
	public MusicAdapter(Context context, int layout, ArrayList<Musicmodel> musiclist) {
		super(context, layout, musiclist);
	}
}
