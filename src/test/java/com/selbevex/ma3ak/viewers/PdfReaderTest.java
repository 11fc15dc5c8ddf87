package com.selbevex.ma3ak.viewers;

import static com.selbevex.ma3ak.TestAccounts.*;
import static com.selbevex.ma3ak.TestScreens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.radaee.pdf.Page;
import com.radaee.reader.PDFLayoutView;
import com.radaee.view.VPage;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.SelbevexPDFViewAct;
import com.selbevex.ma3ak.ui.activities.VideoPlayerActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.storage.files.StoragePaths;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/**
 * Job 1: the reader opens a PDF, fetches its annotation points (books/getpoints) and places each
 * icon on its page; tapping an icon downloads and opens the content it links to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class PdfReaderTest extends AppTest {

	/** The reader alternates its annotation mode between openings; each test starts as on a first opening. */
	@Before
	public void firstOpening() {
		PrefsCache.getInstance().remove(AppConstants.ANNOTATION_MODE_KEY);
	}

	/**
	 * The extras ContentLauncher.openPdfViewer sends for a content PDF. The icons are first dropped
	 * from Picasso's memory (an earlier test loaded them): a cached icon is handed over at once, and
	 * one handed over before the reader's view has opened the document is not placed (as on a device
	 * whose network answers before the document opens).
	 */
	private static SelbevexPDFViewAct open(File pdf, long contentId) {
		for (String icon : new String[]{"video.png", "page.png"})
			Picasso.get().invalidate(StoragePaths.fileUrl("https://ma3aklive.com/Uploads/Icons/" + icon));
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SelbevexPDFViewAct.class.getName())
				.putExtra("PDFPath", pdf.getPath())
				.putExtra("book_id", contentId)
				.putExtra("PDFPswd", "")
				.putExtra("READ_ONLY", false)
				.putExtra("AUTOMATIC_SAVE", true)
				.putExtra("GOTO_PAGE", 0);
		return Host.start(intent);
	}

	private static List<String> icons(PDFLayoutView view, int pageno) {
		List<String> names = new ArrayList<>();
		if (view.PDFGetDoc() == null)
			return names;
		Page page = view.PDFGetDoc().GetPage(pageno);
		for (int i = 0; i < page.GetAnnotCount(); i++)
			names.add(page.GetAnnot(i).GetName());
		return names;
	}

	private static void tap(PDFLayoutView view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theReaderPlacesThePointsOnTheirPageAndAPointOpensItsVideo() throws Exception {
		signIn(newStudent("Viewer Tester", 30, 1), AppConstants.UserRole.STUDENT, STORAGE);
		File pdf = openedBefore("3003.pdf");
		File video = openedBefore("3001.mp4");
		SelbevexPDFViewAct reader = open(pdf, 3003);
		PDFLayoutView view = reader.findViewById(R.id.pdf_view);

		// the two points of PDF 3003 (ids 1 and 2), both on page 1, named for this opening's mode
		assertTrue(Host.idleUntil(() -> icons(view, 0).size() == 2, 10000));
		String prefix = AppConstants.ANNOTATION_PREFIX + "1:";
		assertEquals(List.of(prefix + "1", prefix + "2"), icons(view, 0).stream().sorted().collect(java.util.stream.Collectors.toList()));

		// point 1 opens the lesson's video (content 3001): downloaded, then offered, then played
		Page.Annotation icon = view.PDFGetDoc().GetPage(0).GetAnnot(icons(view, 0).indexOf(prefix + "1"));
		float[] rect = icon.GetRect();
		VPage page = view.getM_layout().vGetPage(0);
		tap(view, page.GetVX((rect[0] + rect[2]) / 2), page.GetVY((rect[1] + rect[3]) / 2));
		Dialog[] offer = new Dialog[1];
		assertTrue(Host.idleUntil(() -> (offer[0] = ShadowDialog.getLatestDialog()) instanceof MessageDialog && offer[0].isShowing(), 10000));
		confirm();
		Intent player = Host.nextStarted();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(video.getPath(), player.getStringExtra("videourl"));
	}

	@Test
	public void reopeningReplacesTheIconsSavedLastTimeInsteadOfAddingMore() throws Exception {
		signIn(newStudent("Viewer Tester", 30, 1), AppConstants.UserRole.STUDENT, STORAGE);
		File pdf = openedBefore("3010.pdf");
		SelbevexPDFViewAct first = open(pdf, 3010);
		PDFLayoutView view = first.findViewById(R.id.pdf_view);
		assertTrue(Host.idleUntil(() -> icons(view, 0).size() == 1, 10000));
		first.onBackPressed();
		assertTrue(new File(pdf.getPath() + ".annots").isFile());

		SelbevexPDFViewAct second = open(pdf, 3010);
		PDFLayoutView again = second.findViewById(R.id.pdf_view);
		String renamed = AppConstants.ANNOTATION_PREFIX + "0:3";
		assertTrue(Host.idleUntil(() -> icons(again, 0).contains(renamed), 10000));
		assertEquals(List.of(renamed), icons(again, 0));
	}
}
