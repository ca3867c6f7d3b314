/*
 * Drives MainActivity through the views a user touches: drops onto the two decks, play buttons,
 * volume, crossfader and equalizer bars, pads, recording, themes, the playlist menu and the file
 * browser. Each test starts from a set-up activity whose players report a 3000 ms track and throw
 * on calls made in a wrong state. The main looper is paused, so every helper that acts on a view
 * then idles it before the test reads the result.
 */
package com.renvoza.sudio5.playermixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void setUp() {
		// Gives every data source a duration of 3000 ms and no preparation delay; the position
		// bar's max of 3000 and the four-second wait for a track's end rely on this.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// the decks' players throw where a device's would, as in a wrong state
		shadowOf(activity.mpleft).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		shadowOf(activity.mpright).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		idle();
	}

	private void idle() {
		// Runs the work posted to the paused main looper, such as handler callbacks and dialog
		// clicks; without this, checks would read the state from before those tasks ran.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void drop(int layer, String path) {
		View view = activity.findViewById(layer);
		// A view gets later drag events only after the started event, so that event is sent first.
		// The clip's text is either a bundled track's name or a file path.
		view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
		view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
				.setClipData(ClipData.newPlainText("item", path)).build());
		idle();
	}

	private List<String> shown() {
		ListView playlist = activity.findViewById(R.id.playlist);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < playlist.getCount(); i++) {
			names.add(playlist.getItemAtPosition(i).toString());
		}
		return names;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		// Compares drawables by the resource id they were created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private void menu(int item) {
		click(R.id.newmenu);
		// The index follows the setting_Option order: 0 new, 1 sort, 2 save, 3 open.
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	private void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at one point. VerticalSeekBar sets its progress on each, and a plain SeekBar
		// jumps to the touched x.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void addtrack(String name) {
		Musicmodel musicmodel = new Musicmodel();
		musicmodel.name = name;
		musicmodel.path = "/music/" + name;
		// Writes straight into the current playlist table, with the path that a drop later uses as
		// its clip text.
		activity.dbHandler.Add_playList(musicmodel);
	}

	@Test
	public void startShowsMixerWithBundledTracks() {
		// l1 and l2 each hold exactly one child; the waveform test draws l2's child.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.l1)).getChildCount());
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.l2)).getChildCount());
		// Matches the 3000 mB span of the -1500..1500 range that ShadowDeviceEqualizer answers.
		assertEquals(3000, ((SeekBar) activity.findViewById(R.id.righteqhigh)).getMax());
		assertEquals("Drag Here", text(R.id.leftdjname));
		// While the current playlist is empty, the list shows the three bundled tracks.
		assertEquals(List.of("bass.ogg", "beat.ogg", "tone.ogg"), shown());
	}

	@Test
	public void bundledTrackDroppedOnDeckPlaysAndPauses() {
		drop(R.id.leftlayer, "bass.ogg");
		assertEquals("bass.ogg", text(R.id.leftdjname));
		assertTrue(activity.mpleft.isPlaying());
		// Playback goes with a running animation on the turntable and the pause drawable on the
		// button.
		assertNotNull(activity.findViewById(R.id.leftdjround).getAnimation());
		assertEquals(R.drawable.puse, image(R.id.leftpalypause));

		click(R.id.leftpalypause);
		assertFalse(activity.mpleft.isPlaying());
		assertNull(activity.findViewById(R.id.leftdjround).getAnimation());
		assertEquals(R.drawable.play, image(R.id.leftpalypause));

		click(R.id.leftpalypause);
		assertTrue(activity.mpleft.isPlaying());

		// a new track dropped on a paused deck replaces the old one
		click(R.id.leftpalypause);
		drop(R.id.leftlayer, "beat.ogg");
		assertEquals("beat.ogg", text(R.id.leftdjname));
		assertTrue(activity.mpleft.isPlaying());

		click(R.id.rightpalypause);
		// Pressing play on an empty deck only shows this help dialog and starts nothing.
		assertEquals("Darg-and-drop a track onto the turntable ,then press play",
				shadowOf(dialog()).getTitle().toString());
		assertFalse(activity.mpright.isPlaying());
	}

	@Test
	public void dropOnPlayingDeckAsksBeforeReplacing() {
		addtrack("one.ogg");
		addtrack("two.ogg");
		drop(R.id.rightlayer, "/music/one.ogg");
		assertTrue(activity.mpright.isPlaying());

		drop(R.id.rightlayer, "/music/two.ogg");
		// A drop onto a playing deck asks first. The negative answer keeps both the label and the
		// player's data source on the old track.
		assertEquals("Do you want to stop current track?", shadowOf(dialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("one.ogg", text(R.id.rightdjname));
		assertEquals(DataSource.toDataSource("/music/one.ogg"), shadowOf(activity.mpright).getDataSource());

		drop(R.id.rightlayer, "/music/two.ogg");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("two.ogg", text(R.id.rightdjname));
		assertTrue(activity.mpright.isPlaying());
		assertEquals(DataSource.toDataSource("/music/two.ogg"), shadowOf(activity.mpright).getDataSource());
	}

	@Test
	public void endOfTrackEmptiesDeck() {
		drop(R.id.leftlayer, "tone.ogg");
		// Four seconds of looper time run past the 3000 ms track, so its completion has been
		// handled and the deck is back to empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		assertEquals("Drag Here", text(R.id.leftdjname));
		assertFalse(activity.mpleft.isPlaying());
		assertNull(activity.findViewById(R.id.leftdjround).getAnimation());
		assertEquals(R.drawable.play, image(R.id.leftpalypause));
	}

	@Test
	public void positionBarFollowsPlaybackAndSeeksToStart() {
		drop(R.id.leftlayer, "beat.ogg");
		SeekBar position = activity.findViewById(R.id.leftmpvol);
		// The max is the track's duration, so progress is in milliseconds.
		assertEquals(3000, position.getMax());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Half the track has passed; the bound of 1000 leaves room for the bar and the player to
		// lag the clock.
		assertTrue(position.getProgress() >= 1000);
		assertTrue(activity.mpleft.getCurrentPosition() >= 1000);

		// a drag to the very start of the bar, where the position is under 100 ms
		touch(position, 0, position.getHeight() / 2f);
		idle();
		assertEquals(0, position.getProgress());
		assertTrue(activity.mpleft.getCurrentPosition() < 100);
	}

	@Test
	public void volumeBarsAndCrossFaderSetDeckVolumes() {
		VerticalSeekBar lvolseekbar = activity.findViewById(R.id.lvolseekbar);
		// A quarter of the way down: with a max of 100, 100 - (int)(100 × (h/4) / h) = 100 - 25 =
		// 75, so the left volume becomes 0.75.
		touch(lvolseekbar, lvolseekbar.getWidth() / 2f, lvolseekbar.getHeight() / 4f);
		assertEquals(75, lvolseekbar.getProgress());
		assertEquals(0.75f, shadowOf(activity.mpleft).getLeftVolume(), 0.001f);

		((SeekBar) activity.findViewById(R.id.rvolseekbar)).setProgress(20);
		assertEquals(0.2f, shadowOf(activity.mpright).getRightVolume(), 0.001f);

		((SeekBar) activity.findViewById(R.id.mixvolseek)).setProgress(30);
		// A crossfader at 30 gives the left deck (100 - 30)/100 = 0.7 and the right deck 30/100 =
		// 0.3. The left value replaces the 0.75 set above rather than scaling it.
		assertEquals(0.7f, shadowOf(activity.mpleft).getLeftVolume(), 0.001f);
		assertEquals(0.3f, shadowOf(activity.mpright).getRightVolume(), 0.001f);
	}

	@Test
	public void equalizerBarsSetTheirOwnBands() {
		// Each deck's Equalizer is read from the activity's field by name.
		Equalizer[] equalizers = { ReflectionHelpers.getField(activity, "mEqualizer1"),
				ReflectionHelpers.getField(activity, "mEqualizer2") };
		int[][] bars = { { R.id.lefteqlow, R.id.lefteqmedium, R.id.lefteqhigh },
				{ R.id.righteqlow, R.id.righteqmedium, R.id.righteqhigh } };
		for (int deck = 0; deck < 2; deck++) {
			for (int band = 0; band < 3; band++) {
				((SeekBar) activity.findViewById(bars[deck][band])).setProgress(1000 * band + 500);
			}
			for (int band = 0; band < 3; band++) {
				// Level is progress minus 1500: 500, 1500 and 2500 give -1000, 0 and 1000 mB on
				// bands 0, 1 and 2, so a bar wired to the wrong band or deck fails.
				assertEquals(1000 * band - 1000, equalizers[deck].getBandLevel((short) band));
			}
		}
	}

	@Test
	public void padsAndTurntablesPlayTheirSounds() {
		click(R.id.lbutton3);
		click(R.id.rbutton6);
		click(R.id.leftdjround);
		click(R.id.righgtdjround);
		for (MediaPlayer player : new MediaPlayer[] { activity.mplbutton3, activity.mprbutton6,
				activity.leftdjst, activity.rightdjst }) {
			// Each clicked pad and turntable must leave its own player started.
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		}
	}

	@Test
	public void recordWritesMicrophoneToTimestampedFile() {
		// Without the microphone feature, start creates no recorder.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
		click(R.id.start);
		assertNull(activity.mediaRecorder);

		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		// With the feature, the recorder writes to a name of 14 digits plus .ogg in a "DJ Mixer"
		// folder under external storage.
		click(R.id.start);
		MediaRecorder recorder = activity.mediaRecorder;
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		File folder = new File(Environment.getExternalStorageDirectory(), "DJ Mixer");
		assertTrue(folder.isDirectory());
		assertTrue(shadow.getOutputPath().matches(folder.getAbsolutePath() + "/\\d{14}\\.ogg"));

		// A second start only shows a toast, and the recorder is the same object, compared by
		// identity.
		click(R.id.start);
		assertEquals("recording  is already stated", ShadowToast.getTextOfLatestToast());
		assertTrue(recorder == activity.mediaRecorder);

		click(R.id.pause);
		// Pause releases the recorder, which the held reference's shadow reports.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
	}

	@Test
	public void preferencesPanelChangesThemes() {
		View panel = activity.findViewById(R.id.preferlay);
		assertEquals(View.GONE, panel.getVisibility());
		click(R.id.btnpref);
		assertEquals(View.VISIBLE, panel.getVisibility());

		click(R.id.setbag3);
		// Each option sets one image: setbag3 the background, setdjl2 the left turntable and
		// setdjr4 the right one.
		assertEquals(R.drawable.back3,
				shadowOf(activity.findViewById(R.id.layout1).getBackground()).getCreatedFromResId());
		click(R.id.setdjl2);
		assertEquals(R.drawable.dj2, image(R.id.leftdjround));
		click(R.id.setdjr4);
		assertEquals(R.drawable.dj4, image(R.id.righgtdjround));
		// Picking dj4 leaves the setdjr2 option showing dj2_icon.
		assertEquals(R.drawable.dj2_icon, image(R.id.setdjr2));

		click(R.id.btnOk);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void backAsksBeforeClosing() {
		// Back only asks. No leaves the activity running; yes finishes it and releases the left
		// player, which its shadow reports as END.
		activity.onBackPressed();
		assertEquals("Stop dj mixer?", shadowOf(dialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mpleft).getState());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void waveformCaptureIsDrawn() {
		Visualizer visualizer = ReflectionHelpers.getField(activity, "mVisualizer1");
		ShadowVisualizer shadow = Shadow.extract(visualizer);
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				for (int i = 0; i < waveform.length; i++) {
					// Fills the capture with a ramp that wraps every 32 samples, since i × 8 is
					// cut to a byte.
					waveform[i] = (byte) (i * 8);
				}
				return Visualizer.SUCCESS;
			}
		});
		// Delivers the capture to the listener registered on this visualizer.
		shadow.triggerDataCapture();

		View view = ((LinearLayout) activity.findViewById(R.id.l2)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int drawn = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Only pixels that exactly match this colour count, and more than 100 must appear
				// after the capture.
				if (bitmap.getPixel(x, y) == Color.rgb(252, 193, 91)) {
					drawn++;
				}
			}
		}
		assertTrue(drawn > 100);
	}

	@Test
	public void playlistMenuNewSortSaveAndOpen() {
		String[] items = activity.getResources().getStringArray(R.array.setting_Option);
		assertEquals(List.of("New Playlist", "Sort Playlist", "Save Playlist", "Open Playlist"), List.of(items));

		addtrack("zed.ogg");
		addtrack("abc.ogg");
		// Sort puts abc before zed, though zed was added first.
		menu(1);
		assertEquals(List.of("abc.ogg", "zed.ogg"), shown());

		menu(2);
		// Saving with the name field left empty stores no playlist name.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, activity.dbHandler.openlist().length);
		menu(2);
		((EditText) shadowOf(dialog()).getView()).setText("party");
		answer(DialogInterface.BUTTON_POSITIVE);

		menu(0);
		// New empties the current playlist in the database, and the list falls back to the bundled
		// tracks.
		assertEquals(List.of("bass.ogg", "beat.ogg", "tone.ogg"), shown());
		assertEquals(0, activity.dbHandler.Get_playList(false).size());

		menu(3);
		// Open lists the saved names; picking "party" shows its tracks again, although the current
		// playlist was emptied.
		assertEquals(List.of("party"), List.of(shadowOf(dialog()).getItems()));
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(List.of("abc.ogg", "zed.ogg"), shown());
	}

	@Test
	public void fileBrowserAddsPickedFileToPlaylist() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Songs");
		folder.mkdirs();
		File song = new File(folder, "song.ogg");
		song.createNewFile();

		click(R.id.addnew);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileBrowserActivity.class.getName(), intent.getComponent().getClassName());
		// The mixer is paused and stopped as if the browser covered it.
		controller.pause().stop();

		FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
		ListView list = browser.getListView();
		// At the storage root there is no ".." entry, and folder names end in "/".
		assertEquals("Songs/", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		// Inside Songs, ".." comes first, so the file is at position 1.
		assertEquals("..", list.getItemAtPosition(0));
		assertEquals("song.ogg", list.getItemAtPosition(1));
		shadowOf(list).performItemClick(1);
		assertTrue(browser.isFinishing());

		controller.restart().resume();
		idle();
		// Once resumed, the mixer shows the picked file in place of the bundled tracks.
		assertEquals(List.of("song.ogg"), shown());
		drop(R.id.leftlayer, song.getAbsolutePath());
		assertTrue(activity.mpleft.isPlaying());
		assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(activity.mpleft).getDataSource());
	}
}
