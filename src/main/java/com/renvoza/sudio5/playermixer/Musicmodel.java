package com.renvoza.sudio5.playermixer;

/**
 * One track of a playlist: its shown name and the path a deck plays it from.
 */
public class Musicmodel {

	/**
	 * Both fields stay null until set; DatabaseHandler stores them as given.
	 */
	String name;
	String path;

	// The playlist row is a plain TextView, which shows this text.
	@Override
	public String toString() {
		return name;
	}
}
