/*
 * Robolectric tests of the app's two video screens. The broadcast test starts
 * ExoMediaPlayerActivity on a link to the backend and waits for its PlayerView to hold a player
 * whose current item is that link. The lesson tests first tell ShadowMediaPlayer what the
 * downloaded file does when given as a data source: either a 60 000 ms video or an IOException.
 * They then start VideoPlayerActivity and call surfaceCreated on each callback of the fake surface
 * holder, since the screen does not play before that. playLessonVideo keeps the player the screen
 * creates in the player field through a create listener, and forgetThePlayer removes that listener
 * after each test.
 */
package com.selbevex.ma3ak.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.ui.activities.ExoMediaPlayerActivity;
import com.selbevex.ma3ak.ui.activities.VideoPlayerActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import host.Host;

/**
 * Job 2: a teacher's broadcast video (a Vimeo link) is prepared in ExoMediaPlayerActivity from the
 * file link the extractor finds; a downloaded lesson video plays in VideoPlayerActivity, driven by
 * its controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class VideoPlayersTest {

	/** The lesson video's player, made by the screen; it fails calls in a wrong state as a device does. */
	private MediaPlayer player;

	/**
	 * Runs after every test, so a create listener installed by one test does not go on capturing
	 * players or setting their invalid-state behaviour in the next.
	 */
	@After
	public void forgetThePlayer() {
		ShadowMediaPlayer.setCreateListener(null);
	}

	@Test
	public void aBroadcastVideoIsPreparedFromTheLinkVimeoGives() {
		// the seeded broadcast item 5 of teacher 1 is Vimeo video 1005; the channel screens send its link
		String link = Host.backend().url() + "vimeo/1005";
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ExoMediaPlayerActivity.class.getName())
				.putExtra(AppConstants.forVimeoKey, true)
				.putExtra("videourl", link);
		ExoMediaPlayerActivity screen = Host.start(intent);
		PlayerView view = screen.findViewById(R.id.mPlayerView);

		// getPlayer() is checked for null first because the view holds no player until the screen
		// gives it one; the assertion fails if the item never appears within the wait given to
		// idleUntil.
		assertTrue(Host.idleUntil(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null, 10000));
		Player player = view.getPlayer();
		// The media item's URI must equal the intent's link exactly, compared as parsed Uri
		// values.
		assertEquals(Uri.parse(link), player.getCurrentMediaItem().playbackProperties.uri);
		// playWhenReady true means playback begins by itself once the player is ready, without a
		// tap on play.
		assertTrue(player.getPlayWhenReady());
	}

	@Test
	public void aLessonVideoPlaysAndItsControlsPauseSeekResizeAndClose() throws Exception {
		File video = TestAccounts.openedBefore("3001.mp4");
		// Gives the file's data source a 60 000 ms duration and a 100 ms preparation delay.
		// ShadowMediaPlayer throws on a data source it has no entry for, so this must come before
		// the screen hands the file to its player. The key is the path parsed as a Uri.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
				new ShadowMediaPlayer.MediaInfo(60000, 100));
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class.getName())
				.putExtra("videourl", video.getPath());
		VideoPlayerActivity screen = Host.start(intent);
		SurfaceView surface = screen.findViewById(R.id.videoSurface);
		// the device makes the surface; the player prepares on it and starts
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		// isPlaying turns true only after preparation ends and the screen has called start, so the
		// test waits rather than checking once.
		assertTrue(Host.idleUntil(screen::isPlaying, 5000));

		// a touch shows the controls over the video
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Button pause = screen.findViewById(R.id.mediaControllerPause);
		// The button is looked up after the touch; a null here means the controls never appeared.
		assertNotNull(pause);
		assertEquals(screen.getString(R.string.media_pause), pause.getText().toString());

		// One click pauses and swaps the label to play; the second click resumes.
		pause.performClick();
		assertFalse(screen.isPlaying());
		assertEquals(screen.getString(R.string.media_play), pause.getText().toString());
		pause.performClick();
		assertTrue(screen.isPlaying());

		SeekBar bar = screen.findViewById(R.id.mediaControllerProgress);
		// D-pad right moves a SeekBar by its key increment, which Android sets to a twentieth of
		// the bar's maximum unless changed. If the bar spans the 60 000 ms video, one step is 60
		// 000 / 20 = 3000 ms, the position the next line waits for. The change is reported as
		// coming from the user.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// At least 3000 rather than exactly, because the position keeps advancing while the video
		// plays.
		assertTrue(Host.idleUntil(() -> screen.getCurrentPosition() >= 3000, 500));

		Button fullScreen = screen.findViewById(R.id.mediaControllerFullScreen);
		View container = screen.findViewById(R.id.videoSurfaceContainer);
		// Before any click the button offers to exit full screen, so the screen opens in
		// full-screen mode.
		assertEquals(screen.getString(R.string.media_exit_full_screen), fullScreen.getText().toString());
		fullScreen.performClick();
		// Leaving full screen sets the container to 80% of getScreenWidth(), truncated by the int
		// cast: 400 gives 320, and 401 gives 320.8, which becomes 320.
		assertEquals((int) (screen.getScreenWidth() * 0.8), container.getLayoutParams().width);
		assertEquals(screen.getString(R.string.media_full_screen), fullScreen.getText().toString());

		screen.findViewById(R.id.mediaControllerClose).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aLessonVideoLeftAndReturnedToPlaysAgain() throws Exception {
		// back on the screen, the surface made again prepares the stopped player and it plays
		ActivityController<VideoPlayerActivity> controller = playLessonVideo();
		VideoPlayerActivity screen = controller.get();
		// onPause then onStop, as when the user leaves the screen.
		controller.pause().stop();
		assertFalse(screen.isPlaying());
		// onRestart, onStart and onResume as on return; the surface is then made again by hand, as
		// the device would make it.
		controller.restart().resume();
		makeSurface(screen);
		assertTrue(Host.idleUntil(screen::isPlaying, 5000));
		// Under EMULATE a start on a stopped player that was not prepared again is an
		// invalid-state call and does not reach STARTED. This state therefore shows the player was
		// prepared anew before starting.
		assertEquals(State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void backOnAPausedLessonVideoReleasesThePlayer() throws Exception {
		// the controls' pause, then back: the player is released and the screen closes
		VideoPlayerActivity screen = playLessonVideo().get();
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		screen.findViewById(R.id.mediaControllerPause).performClick();
		assertFalse(screen.isPlaying());
		screen.onBackPressed();
		// ShadowMediaPlayer reaches END only through release(), so back on the paused screen
		// released the player.
		assertEquals(State.END, shadowOf(player).getState());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aLessonVideoThatCannotBeOpenedClosesTheScreenWithTryAgain() throws Exception {
		File video = TestAccounts.openedBefore("3001.mp4");
		// Makes setDataSource with this file throw the given IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
				new IOException("cannot open"));
		ShadowMediaPlayer.setCreateListener((made, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class.getName())
				.putExtra("videourl", video.getPath());
		// setup() runs create, start and resume. The screen must already be finishing when it
		// returns, so the failure is handled at startup, before any surface exists.
		VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
	}

	/** A downloaded lesson video opened in VideoPlayerActivity, its surface made and the video playing. */
	private ActivityController<VideoPlayerActivity> playLessonVideo() throws Exception {
		File video = TestAccounts.openedBefore("3001.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath())),
				new ShadowMediaPlayer.MediaInfo(60000, 100));
		// The listener is installed before the activity is built, so it sees the player the screen
		// creates and keeps that instance for the state checks.
		ShadowMediaPlayer.setCreateListener((made, shadow) -> {
			shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
			player = made;
		});
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class.getName())
				.putExtra("videourl", video.getPath());
		// The controller is returned so callers can drive later lifecycle steps on the same
		// screen.
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		makeSurface(controller.get());
		assertTrue(Host.idleUntil(controller.get()::isPlaying, 5000));
		return controller;
	}

	/** What the device does when the screen's video surface is made. */
	private static void makeSurface(VideoPlayerActivity screen) {
		SurfaceView surface = screen.findViewById(R.id.videoSurface);
		// Calls surfaceCreated on each callback the screen registered on the fake holder; a screen
		// that registered none would never prepare.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
	}
}
