/*
 * Robolectric tests of WebViewActivity against the test backend. openExercise writes a small HTML
 * page under the cache directory and sets the static WebViewActivity.contentPath to its file URL.
 * It then starts the screen with the exercise extras and checks the WebView loaded exactly that
 * URL. The answer tests pass ANSWERS to saveResult and check either the solution read back from
 * the backend or that no toast appears. The document test sets contentPath to a plain file path,
 * sends no extras and checks the viewer intent the screen starts.
 */
package com.selbevex.ma3ak.viewers;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.WebViewActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/**
 * Job 4: an unpacked exercise page loads in WebViewActivity; the answers its script hands to the
 * app are saved as the student's solution (Progress/SaveContentExerciseSoluton) and the result
 * shows; a guest's answers are not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class WebContentTest extends AppTest {

	/**
	 * The score inside is the string "75%", while the saved Score is checked as 75.0, so the
	 * percent sign is dropped on saving.
	 */
	private static final String ANSWERS = "[{\"examRslts\":[{\"usrScorePrcntg\":\"75%\"}]}]";

	/** Opens content 3002 (lesson 1001 of book 1) as an exercise, as ContentLauncher does once it is unpacked. */
	private static WebViewActivity openExercise() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ma3ak_content/ma3ak_content/extracted/3002/index.html");
		// Files.write does not create directories, so the page's folders are made first.
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "<html><body>Exercise</body></html>".getBytes(StandardCharsets.UTF_8));
		// contentPath is static and read when the screen starts, so it is set before the intent is
		// sent.
		WebViewActivity.contentPath = "file://" + page.getPath();
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), WebViewActivity.class.getName())
				.putExtra("content_exercise", true)
				.putExtra("content_dto", "{\"Id\":3002,\"DataPath\":\"Uploads/Content/3002.zip\",\"IsExam\":true}");
		WebViewActivity screen = Host.start(intent);
		WebView web = screen.findViewById(R.id.webview);
		// The page's URL must reach the WebView unchanged.
		assertEquals("file://" + page.getPath(), shadowOf(web).getLastLoadedUrl());
		return screen;
	}

	@Test
	public void aStudentsAnswersAreSavedAndTheResultShows() throws Exception {
		LoginModel user = signIn(newStudent("Viewer Tester", 30, 1), AppConstants.UserRole.STUDENT, STORAGE);
		WebViewActivity screen = openExercise();

		// the page's script hands the answers to the app when the exercise is finished
		saveResult(screen, ANSWERS);
		assertTrue(toastShown(R.string.saved_successfully));
		JsonArray solutions = get("Progress/getStudentProgressDetailsForExcercise?BookId=1&Page=0&StudentId=" + user.getStudent().getId()).getAsJsonArray();
		// One finished exercise gives exactly one solution for book 1.
		assertEquals(1, solutions.size());
		assertEquals(3002, solutions.get(0).getAsJsonObject().get("ContentId").getAsLong());
		assertEquals(75.0, solutions.get(0).getAsJsonObject().get("Score").getAsDouble(), 0.001);
		// The answers are stored as the same JSON text the page handed over.
		assertEquals(ANSWERS, solutions.get(0).getAsJsonObject().get("SolutionResult").getAsString());
	}

	@Test
	public void aGuestsAnswersAreNotSent() throws Exception {
		signIn(null, AppConstants.UserRole.GUEST, STORAGE);
		WebViewActivity screen = openExercise();

		saveResult(screen, ANSWERS);
		// idleUntil must run out: no toast at all appears within the wait, so the guest sees
		// neither a success nor an error.
		assertFalse(Host.idleUntil(() -> ShadowToast.shownToastCount() > 0, 1500));
	}

	@Test
	public void aDownloadedDocumentOpensInAViewerAppFromTheAppsOwnProvider() throws Exception {
		// ContentLauncher hands a downloaded document that is not a page, video or PDF to the web view by its path
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ma3ak_content/3012.docx");
		document.getParentFile().mkdirs();
		// Only the file's path and its .docx extension matter here, so three bytes of content are
		// enough.
		Files.write(document.toPath(), new byte[]{1, 2, 3});
		WebViewActivity.contentPath = document.getPath();
		WebViewActivity screen = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), WebViewActivity.class.getName()));

		Intent viewer = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// The file under the cache directory is shared as a content URI: the provider authority,
		// then a cache segment, then its path under that directory, ma3ak_content/3012.docx.
		assertEquals("content://com.selbevex.ma3ak.utilities.fileprovider/cache/ma3ak_content/3012.docx", viewer.getDataString());
		// The standard MIME type for a .docx file.
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", viewer.getType());
		// Without this flag the viewer app could not read the content URI.
		assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(screen.isFinishing());
	}
}
