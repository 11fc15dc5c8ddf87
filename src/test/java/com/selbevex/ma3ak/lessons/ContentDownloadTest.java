/*
 * Checks downloading a lesson's content item from start to finish. Each test signs in a student,
 * opens a lesson screen, then replaces App's current listener with a Recorder that wraps the
 * screen's listener, so every download callback is logged in order and still reaches the screen.
 * Tapping a content row starts the download. The tests wait for a finished or failed event, then
 * check the stored file against the backend's bytes, the DownloadStatusChecker state, the row's
 * file_state view and the latest toast.
 */
package com.selbevex.ma3ak.lessons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.dto.ContentDTO;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.utilities.shared.state.BookAnnotationsListener;
import com.selbevex.ma3ak.utilities.shared.state.DownloadStatusChecker;
import com.selbevex.ma3ak.utilities.storage.files.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** Job 2: a download fetches the file from the stand-in into the app's storage, heard by the screen's listener; a missing file fails. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContentDownloadTest extends AppTest {

	/** Passes each event on to the screen's own listener and notes it. */
	static class Recorder implements BookAnnotationsListener {
		/**
		 * Captures whatever listener App holds when the Recorder is built, here the lesson screen
		 * opened just before, which is why each test builds it before calling App.setCurrentUser.
		 */
		final BookAnnotationsListener screen = App.getCurrentUser();
		final List<String> events = new ArrayList<>();
		/**
		 * Set only by onDownloadStarted; the tests pass it to DownloadStatusChecker, so it stays
		 * null if no start event arrives.
		 */
		ContentDTO content;

		/**
		 * Every callback records its event before forwarding, so the list order is the order in
		 * which the downloader called them.
		 */
		public void onDownloadStarted(ContentDTO c) { events.add("started"); content = c; screen.onDownloadStarted(c); }
		public void onDownloadProgress(ContentDTO c) { events.add("progress"); screen.onDownloadProgress(c); }
		public void onDownloadFinished(ContentDTO c) { events.add("finished"); screen.onDownloadFinished(c); }
		public void onDownloadFailed(ContentDTO c) { events.add("failed"); screen.onDownloadFailed(c); }
		public void onContentReady(ContentDTO c) { events.add("ready"); screen.onContentReady(c); }
	}

	@Test
	public void aDownloadFetchesTheFileIntoStorageAndTheItemBecomesDownloaded() throws Exception {
		LessonsTestSupport.signInStudent();
		LessonDetailsActivity lesson = LessonsTestSupport.openLesson(1001, 1, "Lesson 1: The Nile", true);
		Recorder recorder = new Recorder();
		App.setCurrentUser(recorder);

		LessonsTestSupport.contentRow(lesson, "The Nile worksheet").performClick();
		// Waits up to ten seconds for the finished event before checking the rest.
		assertTrue(Host.idleUntil(() -> recorder.events.contains("finished"), 10000));

		assertEquals("started", recorder.events.get(0));
		// Requires at least one progress event, all of them after started at index 0 and before
		// finished.
		assertTrue(recorder.events.indexOf("progress") > 0 && recorder.events.lastIndexOf("progress") < recorder.events.indexOf("finished"));
		// The bytes fetched straight from the backend URL for 3003.pdf must equal the stored file
		// byte for byte.
		assertArrayEquals(TestAccounts.download(Host.backend().url() + "ws/Uploads/Content/3003.pdf"), Files.readAllBytes(StoragePaths.getContentFile("3003.pdf").toPath()));
		assertEquals(DownloadStatusChecker.DownloadState.Downloaded, DownloadStatusChecker.getDownloadState(recorder.content));
		// Once downloaded, the row's file_state indicator turns INVISIBLE; LessonDetailsTest shows
		// it VISIBLE beforehand.
		assertEquals(View.INVISIBLE, LessonsTestSupport.contentRow(lesson, "The Nile worksheet").findViewById(R.id.file_state).getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_finished), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingFileReportsTheFailure() throws Exception {
		LessonsTestSupport.signInStudent();
		LessonDetailsActivity lesson = LessonsTestSupport.openLesson(1002, 1, "Lesson 2: My School", true);
		Recorder recorder = new Recorder();
		App.setCurrentUser(recorder);

		LessonsTestSupport.contentRow(lesson, "My School dictation").performClick();
		// This item's file is missing on the backend, so the wait is for the failed event.
		assertTrue(Host.idleUntil(() -> recorder.events.contains("failed"), 10000));

		assertFalse(recorder.events.contains("finished"));
		// A failed download leaves no file behind, and the item's state stays New.
		assertFalse(StoragePaths.getContentFile("3005.pdf").exists());
		assertEquals(DownloadStatusChecker.DownloadState.New, DownloadStatusChecker.getDownloadState(recorder.content));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_faild), ShadowToast.getTextOfLatestToast());
	}
}
