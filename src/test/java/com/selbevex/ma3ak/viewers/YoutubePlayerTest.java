package com.selbevex.ma3ak.viewers;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selbevex.ma3ak.ui.activities.YoutubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

/** Job 3: the YouTube screen initialises its player, which then cues the screen's video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class YoutubePlayerTest {

	@Test
	public void thePlayerIsInitialisedAndCuesTheVideo() {
		YoutubePlayerActivity screen = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), YoutubePlayerActivity.class.getName()));
		// the stand-in player shows the id of the video cued in place of the video
		assertTrue(Host.idleUntil(() -> Host.visibleTexts(screen).contains("YouTube video 9dnyuUd0Yk8"), 5000));
	}
}
