/*
 * Tests DatabaseHandler against a real SQLite database under Robolectric. Both playlists come back
 * in insertion order, or by name when sorted, and emptying the current playlist leaves the saved
 * lists and their names alone.
 */
package com.renvoza.sudio5.playermixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	/**
	 * JUnit builds a new instance for each test, so each test opens its own handler on the
	 * application context.
	 */
	DatabaseHandler dbHandler = new DatabaseHandler(RuntimeEnvironment.getApplication());

	private Musicmodel track(String name) {
		Musicmodel musicmodel = new Musicmodel();
		musicmodel.name = name;
		musicmodel.path = "/music/" + name;
		return musicmodel;
	}

	private List<String> names(List<Musicmodel> list) {
		List<String> names = new ArrayList<String>();
		for (Musicmodel musicmodel : list) {
			// Name and path are joined so that one comparison checks that both columns come back
			// together.
			names.add(musicmodel.name + " " + musicmodel.path);
		}
		return names;
	}

	@Test
	public void playlistsKeepOrderAddedOrSortByName() {
		// The tracks go in out of name order, so id order (b, c, a) and name order (a, b, c)
		// differ and each assertion can tell them apart.
		for (String name : new String[] { "b.ogg", "c.ogg", "a.ogg" }) {
			dbHandler.Add_playList(track(name));
			dbHandler.Add_Saveplaylist(track(name), "mix");
		}
		assertEquals(List.of("b.ogg /music/b.ogg", "c.ogg /music/c.ogg", "a.ogg /music/a.ogg"),
				names(dbHandler.Get_playList(false)));
		assertEquals(List.of("a.ogg /music/a.ogg", "b.ogg /music/b.ogg", "c.ogg /music/c.ogg"),
				names(dbHandler.Get_playList(true)));
		assertEquals(names(dbHandler.Get_playList(false)), names(dbHandler.Get_saveplayList(false, "mix")));
		assertEquals(names(dbHandler.Get_playList(true)), names(dbHandler.Get_saveplayList(true, "mix")));
	}

	@Test
	public void deleteAllKeepsSavedPlaylistsWithQuotedNames() {
		dbHandler.Add_playList(track("one.ogg"));
		// The apostrophe checks that the name is bound as an argument, both when it is stored and
		// in the listname filter.
		dbHandler.Add_play("Tom's mix");
		dbHandler.Add_Saveplaylist(track("one.ogg"), "Tom's mix");
		// A track saved under a second name must not appear when the first list is read back.
		dbHandler.Add_Saveplaylist(track("two.ogg"), "other");

		dbHandler.Delete_All();
		assertEquals(0, dbHandler.Get_playList(false).size());
		assertArrayEquals(new String[] { "Tom's mix" }, dbHandler.openlist());
		assertEquals(List.of("one.ogg /music/one.ogg"), names(dbHandler.Get_saveplayList(false, "Tom's mix")));
	}
}
