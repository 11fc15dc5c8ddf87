/*
 * Tests buying a book by code through the book screen's code dialog, for a student on a tall
 * portrait screen. Each test signs in a new student, opens book 10 and reaches the dialog through
 * codeDialog. The scan test leaves the dialog for QrReaderActivity and comes back through an
 * activity result. There is no camera, so the decoded code is handed straight to the scanner
 * view's result handler. The other tests check that a rejected typed code leaves both buy buttons
 * in place, and that the dialog shown again after a re-creation still closes.
 */
package com.selbevex.ma3ak.books;

import static com.selbevex.ma3ak.books.BooksTestSupport.openBook;
import static com.selbevex.ma3ak.books.BooksTestSupport.page;
import static com.selbevex.ma3ak.TestScreens.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.QrReaderActivity;
import com.selbevex.ma3ak.ui.dialogs.AddAndBuyBookFragment;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Job 3: buying a book with a code, scanned with the camera or typed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BarcodeTest extends AppTest {

	/**
	 * Taps the barcode button on the first term's page and returns the content view of the
	 * fragment tagged "jj" that this shows.
	 */
	private static View codeDialog(BookDetailsActivity book) {
		page(book, 0).findViewById(R.id.buy_book_withbarcode).performClick();
		// The dialog fragment is committed asynchronously, so without draining the main looper
		// findFragmentByTag returns null and getView throws.
		shadowOf(Looper.getMainLooper()).idle();
		return ((AddAndBuyBookFragment) book.getSupportFragmentManager().findFragmentByTag("jj")).getView();
	}

	@Test
	public void aScannedValidCodeUnlocksTheBook() throws Exception {
		BooksTestSupport.signIn(AppConstants.UserRole.STUDENT, 34, 1);
		BookDetailsActivity book = openBook(10, "Physics", 34);
		View dialog = codeDialog(book);
		// For a student the skip button is GONE; the teacher's dialog in TeacherBooksTest shows
		// it.
		assertEquals(View.GONE, dialog.findViewById(R.id.skip).getVisibility());

		dialog.findViewById(R.id.scanncode).performClick();
		// The scan button starts the reader for a result, and the recorded request is reused below
		// to deliver the answer to the same request.
		ShadowActivity.IntentForResult scan = shadowOf(book).getNextStartedActivityForResult();
		assertEquals(QrReaderActivity.class.getName(), scan.intent.getComponent().getClassName());
		// The camera permission is granted before the reader is built, so the reader's setup
		// already runs with it held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		QrReaderActivity scanner = Robolectric.buildActivity(QrReaderActivity.class, scan.intent).setup().get();
		// the camera is a device: the scanner view hands a decoded code on to its result handler
		ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		// The library keeps its handler in a private field, so it is read by reflection and called
		// as a real decode would call it.
		ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(view, "mResultHandler");
		// The decoded text ends in an invisible zero-width character; the assertion below shows
		// the field gets the code without it.
		handler.handleResult(new Result("MA3AK-10-0001\u200B", null, null, BarcodeFormat.QR_CODE));
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// Robolectric does not route a finished activity's result back by itself, so the reader's
		// code and intent are handed to the book screen here, which fills the dialog's field.
		shadowOf(book).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("MA3AK-10-0001", ((EditText) dialog.findViewById(R.id.video_name_in_english)).getText().toString());

		dialog.findViewById(R.id.addBarCod).performClick();
		assertTrue(toastShown(R.string.scanned_successfully));
		// The purchase finishes asynchronously and the page can be rebuilt meanwhile, so
		// page(book, 0) is looked up afresh on each poll and may be null for up to 10 seconds.
		assertTrue(Host.idleUntil(() -> page(book, 0) != null && page(book, 0).findViewById(R.id.buy_book_withbarcode).getVisibility() == View.INVISIBLE, 10000));
		// An owned book hides both buy buttons as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, page(book, 0).findViewById(R.id.by_book).getVisibility());
	}

	@Test
	public void aTypedInvalidCodeShowsItsErrorAndBuysNothing() throws Exception {
		BooksTestSupport.signIn(AppConstants.UserRole.STUDENT, 34, 1);
		BookDetailsActivity book = openBook(10, "Physics", 34);
		View dialog = codeDialog(book);

		((EditText) dialog.findViewById(R.id.video_name_in_english)).setText("MA3AK-2-0000");
		// The code is typed into the same field the scan fills, so submitting skips the reader.
		dialog.findViewById(R.id.addBarCod).performClick();
		assertTrue(toastShown(R.string.invalid_bar_code));
		// Both buttons staying VISIBLE shows that the rejected code bought nothing.
		assertEquals(View.VISIBLE, page(book, 0).findViewById(R.id.buy_book_withbarcode).getVisibility());
		assertEquals(View.VISIBLE, page(book, 0).findViewById(R.id.by_book).getVisibility());
	}

	@Test
	public void theCodeDialogShownAgainAfterARotationClosesWithItsCloseButton() throws Exception {
		BooksTestSupport.signIn(AppConstants.UserRole.STUDENT, 34, 1);
		BookDetailsActivity book = openBook(10, "Physics", 34);
		codeDialog(book);

		// a rotation: the screen is created anew and shows the dialog again, without the listener the book's page had set
		book.recreate();
		// Draining the looper lets the re-created screen restore its fragments and show the dialog
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog of the destroyed screen is gone; the latest dialog is the one the new screen
		// shows.
		Dialog shownAgain = ShadowDialog.getLatestDialog();
		assertTrue(shownAgain.isShowing());
		// Closing must still work without the page's listener; isShowing turning false after
		// idling is the check.
		shownAgain.findViewById(R.id.close_upload_video_dialog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shownAgain.isShowing());
	}
}
