/*
 * Runs a two-deck audio mixer screen. Tracks are long-pressed in the playlist and dragged onto a
 * deck, and each deck then plays through its own MediaPlayer, equalizer, waveform visualizer,
 * position bar and volume bar, with a crossfader bar setting both decks' gains. Twelve pad players
 * and two scratch players play fixed clips from the music asset folder when tapped. The playlist
 * comes from DatabaseHandler, and when that is empty it lists the sample asset folder instead; in
 * that mode deck playback reads assets rather than URIs. The isLeftPlaying and isRightPlaying
 * flags tie together drops, play buttons, seeking and completion, and the exit dialog releases
 * every player, visualizer and equalizer before finishing.
 */
package com.renvoza.sudio5.playermixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so one switch in onClick serves every pad, theme selector, deck
 * image and play button that onCreate registers with this.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


	/**
	 * Shows musiclist through musicadapter and is also a drop target that loads the left deck.
	 */
	ListView playlist;
	/**
	 * The setbag views pick the screen background, the setdjl and setdjr views pick deck artwork,
	 * the lbutton and rbutton views fire pad clips, and the two round views play the scratch clips
	 * and spin during playback.
	 */
	ImageView setbag1, setbag2, setbag3, setbag4, setdjl1, setdjl2,
			setdjl3, setdjl4, setdjr1, setdjr2, setdjr3, setdjr4,
			lbutton1, lbutton2, lbutton3, lbutton4, lbutton5, lbutton6,
			rbutton1, rbutton2, rbutton3, rbutton4, rbutton5, rbutton6,
			leftpalypause, rightpalypause, newmenu, addnew, leftdjround,
			righgtdjround, btnpref, btnOk;

	/**
	 * The two mpseek bars track playback position in milliseconds once onPrepared sets their max
	 * to the duration; the six eq bars drive equalizer bands; mixvolseek is the crossfader.
	 */
	SeekBar leftmpseek, rightmpseek, mixvolseek, lefteqlow, lefteqmedium,
			lefteqhigh, righteqlow, righteqmedium, righteqhigh;

	TextView leftdjname, rightdjname;
	/**
	 * Per-deck volume bars whose progress is divided by 100 to give the player volume.
	 */
	VerticalSeekBar lvolseekbar, rvolseekbar;
	View themebg;
	/**
	 * Equalizer band indexes shared by both sides; each equalizer is bound to a different player
	 * session, so the same indexes reach both.
	 */
	final short band1, band2, band3, band4;

	/**
	 * Loaded each time the preference panel is opened or closed.
	 */
	Animation animSlideDown, animSlideUp;
	private Equalizer mEqualizer1, mEqualizer2;
	/**
	 * Becomes true only after mediaRecorder.start() returns, and false again when the stop button
	 * is pressed; the start handler's catch block relies on this.
	 */
	boolean isRecording = false;
	private Visualizer mVisualizer;
	private VisualizerView mVisualizerView;
	private Visualizer mVisualizer1;
	private VisualizerView mVisualizerView2;
	/**
	 * lvol and Rvol hold the gains last set by the crossfader; they replace whatever the per-deck
	 * volume bars set, since each setVolume call overwrites the last.
	 */
	public float lvol = 0.5f, Rvol = 0.5f;
	/**
	 * Only compared with the crossfader progress.
	 */
	public int cvol = 50;
	/**
	 * Backing list of musicadapter; it is changed in place and followed by notifyDataSetChanged.
	 */
	ArrayList<Musicmodel> musiclist = new ArrayList<Musicmodel>();
	MusicAdapter musicadapter;
	/**
	 * Built with the activity itself as its context.
	 */
	DatabaseHandler dbHandler = new DatabaseHandler(this);
	/**
	 * Each pad and each scratch sound has its own player, so pads can overlap one another and the
	 * decks.
	 */
	MediaPlayer mpleft, mpright, mplbutton1, mplbutton2, mplbutton3,
			mplbutton6, mplbutton4, mplbutton5, mprbutton1, mprbutton2,
			mprbutton3, mprbutton4, mprbutton5, mprbutton6, leftdjst,
			rightdjst;
	/**
	 * The file last dropped on each deck; the play buttons reuse its name to reload a track in
	 * sample mode.
	 */
	File leftfile, rightfile;
	/**
	 * One rotation shared by both deck images, built in onCreate.
	 */
	private RotateAnimation anim;
	MediaRecorder mediaRecorder;
	private LinearLayout mLinearLayout;
	private LinearLayout mLinearLayout1;
	private static final float VISUALIZER_HEIGHT_DIP = 50f;
	/**
	 * Path of the recording in progress, rebuilt on every successful start click.
	 */
	private static String audioFilePath;


	/**
	 * Loaded once in onCreate and reloaded after each show from the record buttons.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the visualizer containers l1 and l2 are looked up, since
		// setupVisualizerFxAndUI adds views into them.
		setContentView(R.layout.main);
		mLinearLayout = findViewById(R.id.l1);
		mLinearLayout1 = findViewById(R.id.l2);

		// Both deck players must exist before the visualizers and equalizers, which attach to
		// their audio session ids.
		mpleft = new MediaPlayer();
		mpright = new MediaPlayer();

		// Each visualizer is enabled right after setup so its capture listener starts feeding
		// waveform bytes to its view.
		setupVisualizerFxAndUI();
		mVisualizer.setEnabled(true);
		setupVisualizerFxAndUI2();
		mVisualizer1.setEnabled(true);

		// The same request object is reused for the first loads and for every reload in the record
		// button handlers.
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.adInterestialId));
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Look up the AdView as a resource and load a request.
		AdView adView = this.findViewById(R.id.adView1);
		adView.loadAd(adRequest);

		ImageView start = findViewById(R.id.start);
		ImageView pause = findViewById(R.id.pause);

		start.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				try {

					// A second start click while recording leaves the recorder alone and only
					// shows the interstitial and requests another.
					if (isRecording) {

						Toast.makeText(getcontext(),
								"recording  is already stated",
								Toast.LENGTH_SHORT).show();
						interstitial.show();
						interstitial.loadAd(adRequest);

					} else {

						// Recordings go into a folder named by app_name under the external storage
						// root; mkdir creates only that last level.
						String root = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						File myDir = new File(root, getResources().getString(
								R.string.app_name));
						if (!myDir.exists()) {
							myDir.mkdir();
						}

						// The pattern yields a 14-digit name such as year, month, day, hour,
						// minute and second run together, so files sort by start time.
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						String date = format.format(new Date());
						audioFilePath = myDir.getAbsolutePath() + "/"
								+ date + ".ogg";

						Toast.makeText(getcontext(), "recording stated",
								Toast.LENGTH_SHORT).show();

						// On a device without a microphone no recorder is built and isRecording
						// stays false, so the stop button does nothing.
						if (getPackageManager().hasSystemFeature(
								PackageManager.FEATURE_MICROPHONE)) {
							mediaRecorder = new MediaRecorder();
							// MediaRecorder needs this order: source, output format, encoder,
							// output file, prepare, then start; a setter called out of order
							// throws, which the catch below handles.
							mediaRecorder
									.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
							mediaRecorder
									.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
							mediaRecorder
									.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
							mediaRecorder.setOutputFile(audioFilePath);
							mediaRecorder.prepare();

							mediaRecorder.start();
							// Set only after start succeeds, so the catch block can tell a
							// half-built recorder from a running one.
							isRecording = true;

						}

					}

				}

				catch (Exception e) {
					e.printStackTrace();
					// A recorder that failed to prepare or start is released.
					if (mediaRecorder != null && !isRecording) {
						mediaRecorder.release();
					}
				}
			}
		});

		// Shows the interstitial on every press, then stops, resets and releases the recorder only
		// if recording; the next start click builds a fresh recorder.
		pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				interstitial.show();
				interstitial.loadAd(adRequest);

				if (isRecording) {
					isRecording = false;
					Toast.makeText(getcontext(),
							"music file saved in SD card  ", Toast.LENGTH_SHORT)
							.show();
					// stop before reset and release finalizes the file at audioFilePath.
					mediaRecorder.stop();
					mediaRecorder.reset();
					mediaRecorder.release();
				}
			}
		});

		// Pad and scratch players are created idle; each click resets its player before loading,
		// because setDataSource works only from the idle state.
		mplbutton1 = new MediaPlayer();
		mplbutton2 = new MediaPlayer();
		mplbutton3 = new MediaPlayer();
		mplbutton4 = new MediaPlayer();
		mplbutton5 = new MediaPlayer();
		mplbutton6 = new MediaPlayer();
		mprbutton1 = new MediaPlayer();
		mprbutton2 = new MediaPlayer();
		mprbutton3 = new MediaPlayer();
		mprbutton4 = new MediaPlayer();
		mprbutton5 = new MediaPlayer();
		mprbutton6 = new MediaPlayer();
		leftdjst = new MediaPlayer();
		rightdjst = new MediaPlayer();

		themebg = findViewById(R.id.layout1);
		setbag1 = findViewById(R.id.setbag1);
		setbag2 = findViewById(R.id.setbag2);
		setbag3 = findViewById(R.id.setbag3);
		setbag4 = findViewById(R.id.setbag4);

		setdjl1 = findViewById(R.id.setdjl1);
		setdjl2 = findViewById(R.id.setdjl2);
		setdjl3 = findViewById(R.id.setdjl3);
		setdjl4 = findViewById(R.id.setdjl4);

		setdjr1 = findViewById(R.id.setdjr1);
		setdjr2 = findViewById(R.id.setdjr2);
		setdjr3 = findViewById(R.id.setdjr3);
		setdjr4 = findViewById(R.id.setdjr4);

		lbutton1 = findViewById(R.id.lbutton1);
		lbutton2 = findViewById(R.id.lbutton2);
		lbutton3 = findViewById(R.id.lbutton3);
		lbutton4 = findViewById(R.id.lbutton4);
		lbutton5 = findViewById(R.id.lbutton5);
		lbutton6 = findViewById(R.id.lbutton6);

		rbutton1 = findViewById(R.id.rbutton1);
		rbutton2 = findViewById(R.id.rbutton2);
		rbutton3 = findViewById(R.id.rbutton3);
		rbutton4 = findViewById(R.id.rbutton4);
		rbutton5 = findViewById(R.id.rbutton5);
		rbutton6 = findViewById(R.id.rbutton6);

		btnpref = findViewById(R.id.btnpref);
		leftdjround = findViewById(R.id.leftdjround);
		righgtdjround = findViewById(R.id.righgtdjround);

		addnew = findViewById(R.id.addnew);
		newmenu = findViewById(R.id.newmenu);
		leftpalypause = findViewById(R.id.leftpalypause);
		rightpalypause = findViewById(R.id.rightpalypause);

		lvolseekbar = findViewById(R.id.lvolseekbar);
		rvolseekbar = findViewById(R.id.rvolseekbar);

		leftmpseek = findViewById(R.id.leftmpvol);
		rightmpseek = findViewById(R.id.rightmpvol);

		leftdjname = findViewById(R.id.leftdjname);
		rightdjname = findViewById(R.id.rightdjname);

		lefteqlow = findViewById(R.id.lefteqlow);
		lefteqmedium = findViewById(R.id.lefteqmedium);
		lefteqhigh = findViewById(R.id.lefteqhigh);

		righteqlow = findViewById(R.id.righteqlow);
		righteqmedium = findViewById(R.id.righteqmedium);
		righteqhigh = findViewById(R.id.righteqhigh);

		mixvolseek = findViewById(R.id.mixvolseek);
		playlist = findViewById(R.id.playlist);

		// The activity itself handles all these clicks in its onClick switch.
		lbutton1.setOnClickListener(this);
		lbutton2.setOnClickListener(this);
		lbutton3.setOnClickListener(this);
		lbutton4.setOnClickListener(this);
		lbutton5.setOnClickListener(this);
		lbutton6.setOnClickListener(this);

		rbutton1.setOnClickListener(this);
		rbutton2.setOnClickListener(this);
		rbutton3.setOnClickListener(this);
		rbutton4.setOnClickListener(this);
		rbutton5.setOnClickListener(this);
		rbutton6.setOnClickListener(this);
		leftdjround.setOnClickListener(this);
		righgtdjround.setOnClickListener(this);

		addnew.setOnClickListener(this);
		newmenu.setOnClickListener(this);

		leftpalypause.setOnClickListener(this);
		rightpalypause.setOnClickListener(this);
		btnpref.setOnClickListener(this);

		setbag1.setOnClickListener(this);
		setbag2.setOnClickListener(this);
		setbag3.setOnClickListener(this);
		setbag4.setOnClickListener(this);

		setdjl1.setOnClickListener(this);
		setdjl2.setOnClickListener(this);
		setdjl3.setOnClickListener(this);
		setdjl4.setOnClickListener(this);

		setdjr1.setOnClickListener(this);
		setdjr2.setOnClickListener(this);
		setdjr3.setOnClickListener(this);
		setdjr4.setOnClickListener(this);

		// The adapter keeps musiclist, so later clear and add calls change what the list shows.
		musicadapter = new MusicAdapter(getactivity(),
				R.layout.playlistitem, musiclist);
		playlist.setAdapter(musicadapter);

		// A long press starts the drag whose text payload is the item's path.
		playlist.setOnItemLongClickListener(new MyClickListener());

		// for listview drag and drop
		playlist.setOnDragListener(new LeftDragListener());

		// Drops on leftlayer load the left deck and drops on rightlayer load the right deck; the
		// playlist also uses the left listener.
		findViewById(R.id.leftlayer).setOnDragListener(new LeftDragListener());
		findViewById(R.id.rightlayer).setOnDragListener(
				new RightDragListener());
		// Turns 0 to 350 degrees around the view center every 700 ms, linearly and without end,
		// while a deck plays.
		anim = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(700);

		// When the left track ends, the player returns to idle and the deck returns to its empty
		// state so the play button asks for a drop.
		mpleft.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mpleft.stop();
				mpleft.reset();
				// The play button compares this exact text, ignoring case, to decide that no track
				// is loaded.
				leftdjname.setText("Drag Here");
				leftdjround.setAnimation(null);
				leftpalypause.setImageResource(R.drawable.play);
				isLeftPlaying = false;
			}
		});

		mpright.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mpright.stop();
				mpright.reset();
				rightdjname.setText("Drag Here");
				righgtdjround.setAnimation(null);
				rightpalypause.setImageResource(R.drawable.play);
				isRightPlaying = false;

			}
		});

		// Seeks only while playing and only for user moves; the once-a-second setProgress from
		// onEverySecondLeft arrives with fromUser false and so does not seek.
		leftmpseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress is in milliseconds, because onPrepared set the bar's max to the track
				// duration.
				if (isLeftPlaying) {
					if (fromUser) {

						mpleft.seekTo(progress);
						updateLeftTime();
					}
				}
			}
		});

		rightmpseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (isRightPlaying) {
					if (fromUser) {

						mpright.seekTo(progress);
						updateRightTime();
					}
				}
			}
		});

		// Example: progress 75 gives volume 0.75 on both channels of the left player.
		lvolseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				float vols = (float) progress / 100;
				mpleft.setVolume(vols, vols);
			}
		});

		rvolseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				float vols = (float) progress / 100;
				mpright.setVolume(vols, vols);

			}
		});

		// Splits gain between decks: progress 30 gives the left deck 0.70 and the right deck 0.30,
		// progress 100 silences the left deck.
		mixvolseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (cvol == progress) {
					lvol = 0.5f;
					Rvol = 0.5f;
				}
				// These two lines set the gains whatever the branch above did.
				lvol = (float) (100 - progress) / 100;
				Rvol = (float) progress / 100;
				mpleft.setVolume(lvol, lvol);
				mpright.setVolume(Rvol, Rvol);

			}
		});

		// Priority 0 on the left player's session; the range read below comes from the device in
		// millibels.
		mEqualizer1 = new Equalizer(0, mpleft.getAudioSessionId());
		mEqualizer1.setEnabled(true);
		final short minEQLevel = mEqualizer1.getBandLevelRange()[0];
		final short maxEQLevel = mEqualizer1.getBandLevelRange()[1];
		// Bars run from 0 to the range width, and progress plus the minimum gives the level: with
		// a range of -1500 to 1500 the max is 3000, and progress 1500 sets level 0.
		lefteqlow.setMax(maxEQLevel - minEQLevel);
		lefteqlow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// band1 is index 0, driven by the low bar; the medium and high bars below use
				// indexes 1 and 2.
				mEqualizer1.setBandLevel(band1,
						(short) (progress + minEQLevel));
			}
		});
		lefteqmedium.setMax(maxEQLevel - minEQLevel);
		lefteqmedium.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEqualizer1.setBandLevel(band2,
						(short) (progress + minEQLevel));
			}
		});
		lefteqhigh.setMax(maxEQLevel - minEQLevel);
		lefteqhigh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEqualizer1.setBandLevel(band3,
						(short) (progress + minEQLevel));
			}
		});

		// The right side gets its own equalizer and range so its bars do not depend on the left
		// one.
		mEqualizer2 = new Equalizer(0, mpright.getAudioSessionId());
		mEqualizer2.setEnabled(true);
		final short minEQLevel1 = mEqualizer2.getBandLevelRange()[0];
		final short maxEQLevel1 = mEqualizer2.getBandLevelRange()[1];

		righteqlow.setMax(maxEQLevel1 - minEQLevel1);
		righteqlow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEqualizer2.setBandLevel(band1,
						(short) (progress + minEQLevel1));
			}
		});
		righteqmedium.setMax(maxEQLevel1 - minEQLevel1);
		righteqmedium.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEqualizer2.setBandLevel(band2,
						(short) (progress + minEQLevel1));
			}
		});

		righteqhigh.setMax(maxEQLevel1 - minEQLevel1);
		righteqhigh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mEqualizer2.setBandLevel(band3,
						(short) (progress + minEQLevel1));
			}
		});

	}

	{
		// The final band fields must be assigned in an initializer because no constructor is
		// declared; the low, medium and high bars drive bands 0, 1 and 2.
		band1 = 0;
		band2 = 1;
		band3 = 2;
		band4 = 3;
	}

	/**
	 * Moves the left position bar to the player's position, then posts itself again after one
	 * second while the player is still playing; each postDelayed call from a play path starts a
	 * separate chain.
	 */
	private Runnable onEverySecondLeft = new Runnable() {
		@Override
		public void run() {
			if (true == runningLeft) {
				if (leftmpseek != null) {
					// Position in milliseconds, matching the max set from getDuration.
					leftmpseek.setProgress(mpleft.getCurrentPosition());
				}
				// Once the player pauses or ends, the chain stops reposting and a play path must
				// post it again.
				if (mpleft.isPlaying()) {

					leftmpseek.postDelayed(onEverySecondLeft, 1000);

					updateLeftTime();
				}

			}
		}
	};

	/**
	 * Right-deck copy of onEverySecondLeft, driving rightmpseek from mpright.
	 */
	private Runnable onEverySecondRight = new Runnable() {
		@Override
		public void run() {
			if (true == runningRight) {
				if (rightmpseek != null) {
					rightmpseek.setProgress(mpright.getCurrentPosition());
				}
				if (mpright.isPlaying()) {

					rightmpseek.postDelayed(onEverySecondRight, 1000);

					updateRightTime();
				}

			}
		}
	};

	/**
	 * Shows the interstitial only once it has loaded; the record buttons call show directly
	 * instead.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Adds a waveform view to l1 and binds a Visualizer to the left player's session, so the view
	 * redraws with the left deck's output.
	 */
	private void setupVisualizerFxAndUI() {

		mVisualizerView = new VisualizerView(this);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLinearLayout.addView(mVisualizerView);

		Log.e("mpleft", "seesion id " + mpleft.getAudioSessionId());
		mVisualizer = new Visualizer(mpleft.getAudioSessionId());
		// Uses the largest capture size the device allows, so each callback carries the most
		// samples.
		mVisualizer
				.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// Capture runs at half the maximum rate, with waveform on and FFT off, so only
		// onWaveFormDataCapture receives data.
		mVisualizer.setDataCaptureListener(
				new Visualizer.OnDataCaptureListener() {
					public void onWaveFormDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						mVisualizerView.updateVisualizer(bytes);
					}

					public void onFftDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						Log.e("", "fftc hange");
					}
				}, Visualizer.getMaxCaptureRate() / 2, true, false);

	}

	
	/**
	 * Right-side copy of setupVisualizerFxAndUI: the view goes into l2 and the Visualizer binds to
	 * mpright's session.
	 */
	private void setupVisualizerFxAndUI2() {

		mVisualizerView2 = new VisualizerView(this);
		mVisualizerView2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLinearLayout1.addView(mVisualizerView2);

		Log.e("mpleft", "seesion id " + mpleft.getAudioSessionId());
		mVisualizer1 = new Visualizer(mpright.getAudioSessionId());
		mVisualizer1
				.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		mVisualizer1.setDataCaptureListener(
				new Visualizer.OnDataCaptureListener() {
					public void onWaveFormDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						mVisualizerView2.updateVisualizer(bytes);
					}

					public void onFftDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						Log.e("", "fftc hange");
					}
				}, Visualizer.getMaxCaptureRate() / 2, true, false);

	}

	/**
	 * Releases every player, visualizer and equalizer; it is called only from the exit dialog, and
	 * the activity finishes right after, since released players cannot be reused.
	 */
	private void setrelease() {

		mpleft.release();
		mpright.release();
		mplbutton1.release();
		mplbutton2.release();
		mplbutton3.release();
		mplbutton4.release();
		mplbutton5.release();
		mplbutton6.release();
		mprbutton1.release();
		mprbutton2.release();
		mprbutton3.release();
		mprbutton4.release();
		mprbutton5.release();
		mprbutton6.release();
		leftdjst.release();
		rightdjst.release();
		mVisualizer.release();
		mVisualizer1.release();
		mEqualizer1.release();
		mEqualizer2.release();

	}

	/**
	 * Does not call the superclass, so Back never finishes directly; only the dialog's Yes button
	 * does.
	 */
	@Override
	public void onBackPressed() {

		displayInterstitial();
		showclose();

	}

	/**
	 * Yes releases everything and finishes; No only closes the dialog and leaves all players
	 * running.
	 */
	private void showclose() {

		new AlertDialog.Builder(this).setTitle("Stop dj mixer?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						setrelease();
						MainActivity.this.finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				}).show();

	}

	/**
	 * Set by playleftmusic, playrightmusic and resume clicks, cleared by pause clicks, completion
	 * listeners and the track-change dialog; the drop listeners read them to choose between
	 * loading and asking.
	 */
	boolean isLeftPlaying = false;
	boolean isRightPlaying = false;

	/**
	 * Dispatches all registered clicks by view id; only the two deck play buttons use the playlist
	 * fetched at the top.
	 */
	@Override
	public void onClick(View v) {

		// Queried on every click; an empty result means sample mode.
		List<Musicmodel> list = dbHandler.Get_playList(false);

		switch (v.getId()) {
			// Each pad resets its own player and reloads its clip, so pressing again restarts it
			// from the beginning.
			case R.id.lbutton1:
				mplbutton1.reset();
				leftbutton1("leftpad1.ogg");
				break;

			case R.id.lbutton2:
				mplbutton2.reset();
				leftbutton2("leftpad2.ogg");
				break;

			case R.id.lbutton3:
				mplbutton3.reset();
				leftbutton3("leftpad3.ogg");
				break;

			case R.id.lbutton4:
				mplbutton4.reset();
				leftbutton4("leftpad4.ogg");
				break;

			case R.id.lbutton5:
				mplbutton5.reset();
				leftbutton5("leftpad5.ogg");
				break;

			case R.id.lbutton6:
				mplbutton6.reset();
				leftbutton6("leftpad6.ogg");
				break;


			case R.id.rbutton1:
				mprbutton1.reset();
				rightbutton1("rightpad1.ogg");
				break;
			case R.id.rbutton2:
				mprbutton2.reset();
				rightbutton2("rightpad2.ogg");
				break;

			case R.id.rbutton3:
				mprbutton3.reset();
				rightbutton3("rightpad3.ogg");
				break;

			case R.id.rbutton4:
				mprbutton4.reset();
				rightbutton4("rightpad4.ogg");
				break;

			case R.id.rbutton5:
				mprbutton5.reset();
				rightbutton5("rightpad5.ogg");
				break;

			case R.id.rbutton6:
				mprbutton6.reset();
				rightbutton6("rightpad6.ogg");
				break;


			// onResume reloads the playlist from the database when the browser returns.
			case R.id.addnew:
				startActivity(new Intent(getactivity(), FileBrowserActivity.class));
				break;

			// The menu's item order must match the cases below: 0 clears the database and lists
			// samples, 1 loads Get_playList(true), 2 saves, 3 opens a saved list.
			case R.id.newmenu:
				final String[] openlist = getResources().getStringArray(
						R.array.setting_Option);

				new AlertDialog.Builder(getactivity())
						.setItems(openlist, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								switch (which) {
									case 0:
										dbHandler.Delete_All();
										musiclist.clear();
										musicadapter.notifyDataSetChanged();
										// Rereads the database after Delete_All; an empty result
										// fills the list with the sample asset names.
										if (dbHandler.Get_playList(false).size() == 0) {

											AssetManager assetManager = getApplicationContext()
													.getAssets();

											try {
												// Asset names go in as both name and path, so a
												// later drop hands a bare file name to the deck.
												String[] files = assetManager.list("sample");
												for (int i = 0; i < files.length; i++) {
													Musicmodel musicmodel = new Musicmodel();
													musicmodel.name = files[i];
													musicmodel.path = files[i];
													musiclist.add(musicmodel);
												}
											} catch (IOException e) {
												e.printStackTrace();
											}

										}

										break;

									// Clears, then refills from the database with true passed,
									// notifying before and after.
									case 1:
										musiclist.clear();
										musicadapter.notifyDataSetChanged();
										for (Musicmodel musicmodel : dbHandler
												.Get_playList(true)) {
											musiclist.add(musicmodel);
										}
										musicadapter.notifyDataSetChanged();

										break;

									case 2:

										showsaveplaylist();
										break;
									case 3:
										openplaylist();

										break;
									default:
										break;
								}

							}

						}).create().show();
				break;
			// The label still reading "Drag Here" means no track has been dropped on this deck, so
			// the hint dialog shows instead.
			case R.id.leftpalypause:
				if (leftdjname.getText().toString().equalsIgnoreCase("Drag Here")) {
					showdraghint();
					return;

				}

				try {

					// In sample mode play reloads leftfile from the start after a pause; with a
					// database playlist it resumes the paused player with start().
					if (list.size() == 0) {

						if (!isLeftPlaying) {

							mpleft.reset();
							playleftmusic(leftfile.getName());

						} else {

							isLeftPlaying = false;
							mpleft.pause();
							leftdjround.setAnimation(null);
							leftpalypause.setImageResource(R.drawable.play);

						}
					}

					else {
						Log.e("isleft", " playing " + isLeftPlaying);
						if (!isLeftPlaying) {

							// Resuming posts the position chain again and restores the spinning
							// image and pause icon.
							mpleft.start();
							leftmpseek.postDelayed(onEverySecondLeft, 1000);

							leftpalypause.setImageResource(R.drawable.puse);
							leftdjround.startAnimation(anim);
							isLeftPlaying = true;

						} else {

							isLeftPlaying = false;
							mpleft.pause();
							leftdjround.setAnimation(null);
							leftpalypause.setImageResource(R.drawable.play);

						}

					}
				}

				catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			// Right-deck copy of the left play logic, without the exception handling, since
			// playrightmusic catches its own.
			case R.id.rightpalypause:

				if (rightdjname.getText().toString().equalsIgnoreCase("Drag Here")) {
					showdraghint();
					return;

				}

				if (list.size() == 0) {

					if (!isRightPlaying) {

						mpright.reset();
						playrightmusic(rightfile.getName());

					} else {

						isRightPlaying = false;
						mpright.pause();
						righgtdjround.setAnimation(null);
						rightpalypause.setImageResource(R.drawable.play);

					}
				}

				else {

					if (!isRightPlaying) {

						mpright.start();
						rightmpseek.postDelayed(onEverySecondRight, 1000);

						rightpalypause.setImageResource(R.drawable.puse);
						righgtdjround.startAnimation(anim);
						isRightPlaying = true;

					} else {

						isRightPlaying = false;
						mpright.pause();
						righgtdjround.setAnimation(null);
						rightpalypause.setImageResource(R.drawable.play);

					}
				}
				break;

			// Slides the preference panel down over the screen; its OK button slides it up and
			// hides it.
			case R.id.btnpref:
				// With the int overload, 140 out of 255 dims the button.
				btnpref.setAlpha(140);
				animSlideDown = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_down);
				final LinearLayout infoHint = findViewById(R.id.preferlay);
				infoHint.setVisibility(View.VISIBLE);
				infoHint.bringToFront();
				infoHint.startAnimation(animSlideDown);
				btnOk = findViewById(R.id.btnOk);
				// Set again on every open; each replaces the previous listener.
				btnOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						animSlideUp = AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.slide_up);
						infoHint.startAnimation(animSlideUp);
						infoHint.setVisibility(View.GONE);
						infoHint.clearAnimation();
					}
				});

				break;


			// Each background choice first restores all four thumbnails, then sets the chosen one
			// and the matching background.
			case R.id.setbag1:
				setthemebgdefault();
				setbag1.setImageResource(R.drawable.a);
				themebg.setBackground(getResources().getDrawable(R.drawable.back1));
				break;
			case R.id.setbag2:
				setthemebgdefault();
				setbag2.setImageResource(R.drawable.b);
				themebg.setBackground(getResources().getDrawable(R.drawable.back2));

				break;
			case R.id.setbag3:
				setthemebgdefault();
				setbag3.setImageResource(R.drawable.c);
				themebg.setBackground(getResources().getDrawable(R.drawable.back3));
				break;
			case R.id.setbag4:
				setthemebgdefault();
				setbag4.setImageResource(R.drawable.d);
				themebg.setBackground(getResources().getDrawable(R.drawable.back4));
				break;
			// Restores the left selector icons, then puts the chosen artwork on the left deck; the
			// setdjr cases do the same for the right deck.
			case R.id.setdjl1:
				setthemedjLdefault();

				leftdjround.setImageResource(R.drawable.dj1);

				break;

			case R.id.setdjl2:
				setthemedjLdefault();

				leftdjround.setImageResource(R.drawable.dj2);
				break;

			case R.id.setdjl3:
				setthemedjLdefault();

				leftdjround.setImageResource(R.drawable.dj3);
				break;

			case R.id.setdjl4:
				setthemedjLdefault();

				leftdjround.setImageResource(R.drawable.dj4);
				break;


			case R.id.setdjr1:
				setthemedjRdefault();

				righgtdjround.setImageResource(R.drawable.dj1);
				break;

			case R.id.setdjr2:
				setthemedjRdefault();

				righgtdjround.setImageResource(R.drawable.dj2);
				break;

			case R.id.setdjr3:
				setthemedjRdefault();

				righgtdjround.setImageResource(R.drawable.dj3);
				break;

			case R.id.setdjr4:
				setthemedjRdefault();

				righgtdjround.setImageResource(R.drawable.dj4);
				break;

			// Tapping a deck image resets its scratch player and plays the scratch clip for that
			// side.
			case R.id.leftdjround:
				leftdjst.reset();
				leftdjst("Scratch_Left.ogg");

				break;

			case R.id.righgtdjround:
				rightdjst.reset();
				rightdjst("Scratch_Right.ogg");

				break;
		}

	}

	/**
	 * Restores every background thumbnail to its normal image.
	 */
	private void setthemebgdefault() {
		setbag1.setImageResource(R.drawable.a);
		setbag2.setImageResource(R.drawable.b);
		setbag3.setImageResource(R.drawable.c);
		setbag4.setImageResource(R.drawable.d);

	}

	/**
	 * Restores all four right-deck selector icons.
	 */
	private void setthemedjRdefault() {
		setdjr1.setImageResource(R.drawable.dj1_icon);
		setdjr2.setImageResource(R.drawable.dj2_icon);
		setdjr3.setImageResource(R.drawable.dj3_icon);
		setdjr4.setImageResource(R.drawable.dj4_icon);

	}

	/**
	 * Restores all four left-deck selector icons.
	 */
	private void setthemedjLdefault() {
		setdjl1.setImageResource(R.drawable.dj1_icon);
		setdjl2.setImageResource(R.drawable.dj2_icon);
		setdjl3.setImageResource(R.drawable.dj3_icon);
		setdjl4.setImageResource(R.drawable.dj4_icon);
	}

	/**
	 * Lists saved playlist names from the database and, on a pick, replaces musiclist with that
	 * list's entries, using the trimmed name as the key.
	 */
	private void openplaylist() {
		final String[] openlist = dbHandler.openlist();

		new AlertDialog.Builder(getactivity())
				.setItems(openlist, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Log.e("list", openlist[which]);
						musiclist.clear();
						musicadapter.notifyDataSetChanged();
						for (Musicmodel musicmodel : dbHandler.Get_saveplayList(
								false, openlist[which].trim())) {
							musiclist.add(musicmodel);
						}

						musicadapter.notifyDataSetChanged();

					}

				}).create().show();
	}

	/**
	 * Explains that a track has to be dropped on the deck before play works.
	 */
	private void showdraghint() {
		new AlertDialog.Builder(this)
				.setTitle(
						"Darg-and-drop a track onto the turntable ,then press play")
				.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();

							}
						}).show();
	}

	/**
	 * Asks for a name and stores it with Add_play, then stores every current musiclist entry under
	 * that trimmed name; Cancel does nothing.
	 */
	private void showsaveplaylist() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Save PlayList");
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String value = input.getText().toString();
				// An empty name saves nothing.
				if (!value.equals("")) {

					dbHandler.Add_play(value.trim());
					for (int i = 0; i < musiclist.size(); i++) {
						Log.e("value", value);
						dbHandler.Add_Saveplaylist(musiclist.get(i), value.trim());
					}
				}

			}
		});
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		alert.show();
	}

	/**
	 * deck 0 is the left deck, anything else the right one. Yes stops and resets the current
	 * player, then loads the dropped file in its place.
	 */
	private void showmusicchange(final int deck, final File name) {

		new AlertDialog.Builder(this)
				.setTitle("Do you want to stop current track?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (deck == 0) {
							Log.e("mpleft", "mpleft reset");

							// stop then reset returns the player to idle so playleftmusic can set
							// a new source.
							mpleft.stop();
							mpleft.reset();

							leftdjname.setText(name.getName());
							leftpalypause.setImageResource(R.drawable.play);
							try {
								// playleftmusic returns at once while the flag is true, so it is
								// cleared first.
								isLeftPlaying = false;
								playleftmusic(name.getAbsolutePath());
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

						} else {

							mpright.stop();
							mpright.reset();
							rightdjname.setText(name.getName());
							rightpalypause.setImageResource(R.drawable.play);
							isRightPlaying = false;
							playrightmusic(name.getAbsolutePath());

						}
					}

				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				}).show();

	}

	/**
	 * Stores the left position in currentLeft and logs it as a percent of durationLeft, e.g. 30000
	 * ms of 120000 gives 25.
	 */
	private void updateLeftTime() {

		// One pass: it runs on the UI thread, so it must not wait for the position bar.
		currentLeft = mpleft.getCurrentPosition();

		System.out.println("duration - " + durationLeft + " current- "
				+ currentLeft);

		try {

			// Integer division by durationLeft throws when the duration is still 0; the
			// exception is swallowed.
			int currentValue = (currentLeft * 100 / durationLeft);
			Log.d("Value: ", String.valueOf(currentValue));

			if (leftmpseek.getProgress() >= 100) {
				return;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Stores the right position in currentRight; the progress check returns without any other
	 * effect.
	 */
	private void updateRightTime() {

		currentRight = mpright.getCurrentPosition();

		try {

			if (rightmpseek.getProgress() >= 100) {
				return;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Loads a clip from the music asset folder into the left scratch player and starts it; the
	 * caller resets the player first.
	 */
	private void leftdjst(String name) {

		try {
			// openFd works only on assets stored uncompressed; otherwise it throws an IOException,
			// which is caught below and the clip stays silent.
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			// The offset and length pick this clip out of the packed asset file.
			leftdjst.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			// prepare() is synchronous, but the prepared event comes through the main looper, so
			// the listener set just after it still fires and starts this player.
			leftdjst.prepare();
			leftdjst.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					leftdjst.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Right-side copy of leftdjst for the right scratch player.
	 */
	private void rightdjst(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			rightdjst.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			rightdjst.prepare();
			rightdjst.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					rightdjst.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same load, prepare and start steps as leftdjst, for the first left pad; the other pad
	 * methods differ only in the player they use.
	 */
	private void leftbutton1(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mplbutton1.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mplbutton1.prepare();
			mplbutton1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mplbutton1.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void leftbutton2(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mplbutton2.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mplbutton2.prepare();
			mplbutton2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mplbutton2.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void leftbutton3(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mplbutton3.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mplbutton3.prepare();
			mplbutton3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mplbutton3.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void leftbutton4(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mplbutton4.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mplbutton4.prepare();
			mplbutton4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mplbutton4.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void leftbutton5(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mplbutton5.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mplbutton5.prepare();
			mplbutton5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mplbutton5.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	private void leftbutton6(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mplbutton6.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mplbutton6.prepare();
			mplbutton6.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mplbutton6.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The first right pad's copy of the pad loader, on mprbutton1.
	 */
	private void rightbutton1(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mprbutton1.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mprbutton1.prepare();
			mprbutton1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mprbutton1.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void rightbutton2(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mprbutton2.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mprbutton2.prepare();
			mprbutton2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mprbutton2.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void rightbutton3(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mprbutton3.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mprbutton3.prepare();
			mprbutton3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mprbutton3.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void rightbutton4(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mprbutton4.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mprbutton4.prepare();
			mprbutton4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mprbutton4.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void rightbutton5(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mprbutton5.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mprbutton5.prepare();
			mprbutton5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mprbutton5.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void rightbutton6(String name) {

		try {
			AssetFileDescriptor descriptor = getAssets().openFd("music/" + name);
			mprbutton6.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mprbutton6.prepare();
			mprbutton6.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					mprbutton6.start();

				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * durationLeft stays 0 until onPrepared runs; updateLeftTime divides by it.
	 */
	private int durationLeft = 0, durationRight = 0;
	private int currentLeft = 0, currentRight = 0;
	/**
	 * Both start true; the position runnables check them before updating.
	 */
	private boolean runningLeft = true, runningRight = true;

	/**
	 * Loads and starts the left deck unless it is already playing; callers reset mpleft first,
	 * since setDataSource needs the idle state.
	 */
	private void playleftmusic(String name) throws IllegalStateException,
			IOException {

		if (!isLeftPlaying) {
			try {

				// An empty database playlist means name's last part is a file under the sample
				// asset folder; otherwise it is parsed as a URI.
				if (dbHandler.Get_playList(false).size() == 0) {

					Log.e("leftpalying", "play " + name);
					// Only the last path part is kept: a dropped sample named track.mp3 becomes a
					// path under the working directory through new File, and getName turns it back
					// into sample/track.mp3.
					AssetFileDescriptor descriptor = getAssets().openFd(
							"sample/" + new File(name).getName());
					mpleft.setDataSource(descriptor.getFileDescriptor(),
							descriptor.getStartOffset(), descriptor.getLength());
					descriptor.close();
				} else
					mpleft.setDataSource(getApplicationContext(),
							Uri.parse(name));

				// Same synchronous prepare as the pads: onPrepared still runs, from the main looper,
				// and sets the position bar's max to the duration.
				mpleft.prepare();
				mpleft.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer arg0) {
						// Get duration and set it to seekbar
						durationLeft = mpleft.getDuration();
						leftmpseek.setMax(durationLeft);
						leftmpseek.postDelayed(onEverySecondLeft, 1000);
					}
				});
				// Playback starts right after prepare; the flag, icon and animation change only if
				// no exception was thrown before this.
				mpleft.start();
				leftmpseek.postDelayed(onEverySecondLeft, 1000);
				leftpalypause.setImageResource(R.drawable.puse);
				leftdjround.startAnimation(anim);
				isLeftPlaying = true;

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Right-deck copy of playleftmusic that catches its own exceptions, so callers need no
	 * handling.
	 */
	private void playrightmusic(String name) {

		if (!isRightPlaying) {

			try {

				if (dbHandler.Get_playList(false).size() == 0) {

					Log.e("isRightPlaying", "play " + name);
					AssetFileDescriptor descriptor = getAssets().openFd(
							"sample/" + new File(name).getName());
					mpright.setDataSource(descriptor.getFileDescriptor(),
							descriptor.getStartOffset(), descriptor.getLength());
					descriptor.close();
				} else
					mpright.setDataSource(getApplicationContext(),
							Uri.parse(name));

				mpright.prepare();
				mpright.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer arg0) {

						// Get duration and set it to seekbar

						durationRight = mpright.getDuration();
						rightmpseek.setMax(durationRight);
						rightmpseek.postDelayed(onEverySecondRight, 1000);
					}
				});
				mpright.start();
				rightmpseek.postDelayed(onEverySecondRight, 1000);

				rightpalypause.setImageResource(R.drawable.puse);
				isRightPlaying = true;
				righgtdjround.startAnimation(anim);

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Runs after onCreate and whenever the activity comes back, such as from the file browser, and
	 * rebuilds musiclist from the database.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		musiclist.clear();
		musicadapter.notifyDataSetChanged();
		List<Musicmodel> list = dbHandler.Get_playList(false);
		for (Musicmodel musicmodel : list) {
			musiclist.add(musicmodel);
		}

		musicadapter.notifyDataSetChanged();
		// With no saved tracks the list shows the sample asset names, matching the sample mode
		// that the play paths check.
		if (list.size() == 0) {

			AssetManager assetManager = getApplicationContext().getAssets();

			try {
				String[] files = assetManager.list("sample");
				for (int i = 0; i < files.length; i++) {
					Musicmodel musicmodel = new Musicmodel();
					musicmodel.name = files[i];
					musicmodel.path = files[i];
					musiclist.add(musicmodel);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	// click listener

	private final class MyClickListener implements AdapterView.OnItemLongClickListener {

		/**
		 * Starts a drag whose text is the item's path and whose local state is the row view;
		 * returning true consumes the long press.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
									   long id) {

			// The drop listeners read this text back as a file path.
			ClipData.Item item = new ClipData.Item(musiclist.get(pos).path);
			String[] clipDescription = { ClipDescription.MIMETYPE_TEXT_PLAIN };
			ClipData dragData = new ClipData("item", clipDescription, item);
			View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
			v.startDrag(dragData, myShadow, v, 0);
			return true;
		}
	}

	// drag to lyout class

	class RightDragListener implements View.OnDragListener {

		/**
		 * Returns true for every event, including DRAG_STARTED, which keeps the view receiving
		 * later events up to the drop.
		 */
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// Do nothing

					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					break;
				case DragEvent.ACTION_DRAG_EXITED:

					break;

				// rightfile is updated before the check, so the track-change dialog and later play
				// clicks both use the dropped file.
				case DragEvent.ACTION_DROP:

					// getting the text from the drag data
					ClipData.Item item = event.getClipData().getItemAt(0);
					String dragData = item.getText().toString();
					rightfile = new File(dragData);
					String name = rightfile.getName();
					Log.e("name : ", name);

					// A drop on a playing deck only asks whether to switch; the dialog performs
					// the stop and load.
					if (isRightPlaying) {
						showmusicchange(1, rightfile);
						return true;
					}

					rightdjname.setText(name);
					rightpalypause.setImageResource(R.drawable.play);

					try {
						// Reset to idle so a new source can be set even after an earlier track
						// ended or paused.
						mpright.reset();
						playrightmusic(rightfile.getAbsolutePath());
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;

				case DragEvent.ACTION_DRAG_ENDED:
					// Do nothing
					break;
				default:
					break;
			}
			return true;

		}
	}

	@SuppressLint("NewApi")
	class LeftDragListener implements View.OnDragListener {

		/**
		 * Registered on both the playlist and the left layer, so a drop on either loads the left
		 * deck.
		 */
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// Do nothing
					break;
				case DragEvent.ACTION_DRAG_ENTERED:

					break;
				case DragEvent.ACTION_DRAG_EXITED:
					break;
				case DragEvent.ACTION_DROP:
					// getting the text from the drag data
					ClipData.Item item = event.getClipData().getItemAt(0);
					String dragData = item.getText().toString();
					leftfile = new File(dragData);
					String name = leftfile.getName();
					Log.e("name : ", name);

					// Same as the right side: a playing deck gets the switch dialog and the drop
					// ends here.
					if (isLeftPlaying) {
						showmusicchange(0, leftfile);
						return true;
					}

					leftdjname.setText(name);
					leftpalypause.setImageResource(R.drawable.play);

					try {
						mpleft.reset();
						playleftmusic(leftfile.getAbsolutePath());
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					break;
				case DragEvent.ACTION_DRAG_ENDED:
					// Do nothing
					break;
				default:
					break;
			}
			return true;
		}
	}

	/**
	 * Lets anonymous listeners pass the activity where this would mean the listener.
	 */
	private MainActivity getactivity() {
		return this;
	}

	/**
	 * Same as getactivity, typed as Activity for Toast calls.
	 */
	private Activity getcontext() {
		return this;
	}

	/**
	 * Draws the latest waveform capture as connected line segments across its whole area.
	 */
	class VisualizerView extends View {
		private byte[] mBytes;
		private float[] mPoints;
		private Rect mRect = new Rect();

		private Paint mForePaint = new Paint();

		public VisualizerView(Context context) {
			super(context);
			init();
		}

		private void init() {
			mBytes = null;

			mForePaint.setStrokeWidth(4f);
			mForePaint.setAntiAlias(true);
			mForePaint.setColor(Color.rgb(252, 193, 91));

		}

		/**
		 * Keeps the capture buffer and asks for a redraw; called from the Visualizer listener.
		 */
		public void updateVisualizer(byte[] bytes) {
			mBytes = bytes;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Nothing is drawn until the first capture arrives.
			if (mBytes == null) {
				return;
			}

			// Four floats per segment; the buffer grows only when a longer capture arrives and is
			// reused otherwise.
			if (mPoints == null || mPoints.length < mBytes.length * 4) {
				mPoints = new float[mBytes.length * 4];
			}

			mRect.set(0, 0, getWidth(), getHeight());

			// One segment joins each sample to the next, so n samples give n - 1 segments.
			for (int i = 0; i < mBytes.length - 1; i++) {
				// Integer math spreads x over the width: with width 1000 and 1001 samples, sample
				// i sits at x = i.
				mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
				// Waveform bytes are unsigned 8-bit, and adding 128 then casting back centers
				// them: with height 100, unsigned 128 maps to y 50, unsigned 0 to y 0, and
				// unsigned 255 to 50 + 127 * 50 / 128 = 99.
				mPoints[i * 4 + 1] = mRect.height() / 2
						+ ((byte) (mBytes[i] + 128)) * (mRect.height() / 2)
						/ 128;
				mPoints[i * 4 + 2] = mRect.width() * (i + 1)
						/ (mBytes.length - 1);
				mPoints[i * 4 + 3] = mRect.height() / 2
						+ ((byte) (mBytes[i + 1] + 128)) * (mRect.height() / 2)
						/ 128;
			}

			// drawLines reads the buffer four values at a time, as x0, y0, x1, y1 for each
			// segment.
			canvas.drawLines(mPoints, mForePaint);
		}

	}

}
