package com.renvoza.sudio5.playermixer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current playlist and the saved playlists. MainActivity creates it before it has a
 * base context, so the context is only kept here and first used when the database is opened.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "playermixer.db";
	/**
	 * onUpgrade does nothing, so raising this number leaves an existing database with the tables
	 * onCreate made at version 1.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
		// This table has no key, so a name added twice is listed twice by openlist.
		db.execSQL("CREATE TABLE playlists (name TEXT)");
		db.execSQL("CREATE TABLE saveplaylist (id INTEGER PRIMARY KEY AUTOINCREMENT, listname TEXT, name TEXT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds a track to the current playlist. */
	public void Add_playList(Musicmodel musicmodel) {
		ContentValues values = new ContentValues();
		values.put("name", musicmodel.name);
		values.put("path", musicmodel.path);
		getWritableDatabase().insert("playlist", null, values);
	}

	/** The current playlist in the order its tracks were added, or by name when sort is true. */
	public List<Musicmodel> Get_playList(boolean sort) {
		// AUTOINCREMENT ids only grow, so id order is insertion order. Name order uses SQLite's
		// default binary collation, so "Z.ogg" sorts before "a.ogg".
		return getlist(getReadableDatabase().query("playlist", new String[] { "name", "path" },
				null, null, null, null, sort ? "name" : "id"));
	}

	/** Empties the current playlist; saved playlists stay. */
	public void Delete_All() {
		getWritableDatabase().delete("playlist", null, null);
	}

	/** Records the name of a saved playlist. */
	public void Add_play(String listname) {
		ContentValues values = new ContentValues();
		values.put("name", listname);
		getWritableDatabase().insert("playlists", null, values);
	}

	/** The saved playlists' names. */
	public String[] openlist() {
		Cursor cursor = getReadableDatabase().query("playlists", new String[] { "name" },
				null, null, null, null, null);
		// The array is sized from the row count and filled in cursor order. No order is asked for,
		// so the names come in whatever order SQLite scans them.
		String[] names = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			names[i] = cursor.getString(0);
		}
		cursor.close();
		return names;
	}

	/** Stores one track under a saved playlist's name. */
	public void Add_Saveplaylist(Musicmodel musicmodel, String listname) {
		ContentValues values = new ContentValues();
		values.put("listname", listname);
		values.put("name", musicmodel.name);
		values.put("path", musicmodel.path);
		getWritableDatabase().insert("saveplaylist", null, values);
	}

	/** A saved playlist's tracks in the order they were saved, or by name when sort is true. */
	public List<Musicmodel> Get_saveplayList(boolean sort, String listname) {
		// listname is a bound argument, so a name with an apostrophe needs no escaping.
		return getlist(getReadableDatabase().query("saveplaylist", new String[] { "name", "path" },
				"listname = ?", new String[] { listname }, null, null, sort ? "name" : "id"));
	}

	/**
	 * Reads column 0 as the name and column 1 as the path, so every query passed in must select
	 * name, then path. The cursor is always closed here, so callers must not reuse it.
	 */
	private List<Musicmodel> getlist(Cursor cursor) {
		List<Musicmodel> list = new ArrayList<Musicmodel>();
		while (cursor.moveToNext()) {
			Musicmodel musicmodel = new Musicmodel();
			musicmodel.name = cursor.getString(0);
			musicmodel.path = cursor.getString(1);
			list.add(musicmodel);
		}
		cursor.close();
		return list;
	}
}
