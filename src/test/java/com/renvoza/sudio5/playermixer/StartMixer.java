/*
 * Starts the mixer once under Robolectric on a 360 by 640 dp xhdpi screen, prints each playlist
 * row and saves a PNG of the whole window. It asserts nothing.
 */
package com.renvoza.sudio5.playermixer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, the host that stands in for the phone:
 * mvn -q test -Dtest=StartMixer
 * It opens the mixer, prints the playlist it shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartMixer {

	@Test
	public void start() throws Exception {
		// Each track reports 3000 ms and no preparation delay, as in MainActivityTest.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks queued during set-up so that the list and window are complete before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView playlist = activity.findViewById(R.id.playlist);
		System.out.println("Playlist:");
		for (int i = 0; i < playlist.getCount(); i++) {
			System.out.println("  " + playlist.getItemAtPosition(i));
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory. The stream closes even if compress
		// throws, and PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}
}
