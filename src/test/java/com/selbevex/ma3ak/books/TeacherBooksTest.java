/*
 * Tests a teacher's own books screen and the home screen sending a teacher with no books to it. A
 * teacher picks a school type, then a grade, then a book name; adding it opens the code dialog
 * tagged "ghgh", with skip shown. Submitting a code adds a row, and deleting it with confirmation
 * empties the list and the teacher's profile. Unlike the other book tests this class does not
 * extend AppTest.
 */
package com.selbevex.ma3ak.books;

import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.TeatcherBookActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Host;

/** Job 4: a teacher's own books: pick a grade's book, add it with a code, remove one; a teacher with no books is sent here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TeacherBooksTest {

	@Test
	public void aTeacherAddsAGradesBookWithACodeAndRemovesIt() throws Exception {
		// Grade and school type are 0 because signIn uses them only when creating a student.
		LoginModel teacher = BooksTestSupport.signIn(AppConstants.UserRole.TEACHER, 0, 0);
		TeatcherBookActivity screen = Robolectric.buildActivity(TeatcherBookActivity.class, new Intent()).setup().get();
		RecyclerView books = screen.findViewById(R.id.rcTeacherBook);
		assertEquals(0, books.getAdapter().getItemCount());
		// With no books the back press does not finish the screen, so the teacher cannot leave it.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		pick(screen.findViewById(R.id.adddBookSchoolType), "Arabic Schools");
		pick(screen.findViewById(R.id.adddBookGrade), "Third Secondary");
		// The term picker stays GONE for this grade.
		assertEquals(View.GONE, screen.findViewById(R.id.adddBookTermParent).getVisibility());
		addPhysics(screen);
		View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ghgh")).getView();
		// A teacher's code dialog shows skip, unlike a student's.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.skip).getVisibility());
		((EditText) dialog.findViewById(R.id.video_name_in_english)).setText("MA3AK-10-0002");
		dialog.findViewById(R.id.addBarCod).performClick();

		assertTrue(toastShown(R.string.scanned_successfully));
		// The added book shows as one row once the list reloads.
		assertTrue(Host.idleUntil(() -> books.getChildCount() == 1, 5000));
		// The row shows the book's Arabic title, not the English name chosen in the picker.
		assertTrue(texts(books).contains("الفيزياء"));
		// The backend marks the teacher's copy as scanned.
		assertTrue(TestAccounts.get("books/GetBookDetails?bookid=10&customerId=" + teacher.getId() + "&IsForTeacher=true").toString().contains("\"IsScanned\":true"));

		books.getChildAt(0).findViewById(R.id.book_delete_btn).performClick();
		confirm();
		assertTrue(Host.idleUntil(() -> books.getAdapter().getItemCount() == 0, 5000));
		// "\"Books\":[{" appears only when the Books array holds at least one object, so its
		// absence means the list is empty.
		assertFalse(TestAccounts.get("customers/getCustomerProfile?PhoneNumber=" + teacher.getPhoneNumber()).toString().contains("\"Books\":[{"));
	}

	@Test
	public void theCodeDialogShownAgainAfterARotationStillOffersToSkip() throws Exception {
		BooksTestSupport.signIn(AppConstants.UserRole.TEACHER, 0, 0);
		ActivityController<TeatcherBookActivity> controller = Robolectric.buildActivity(TeatcherBookActivity.class, new Intent()).setup();
		TeatcherBookActivity screen = controller.get();
		pick(screen.findViewById(R.id.adddBookSchoolType), "Arabic Schools");
		pick(screen.findViewById(R.id.adddBookGrade), "Third Secondary");
		addPhysics(screen);

		// a rotation: the system makes the dialog again, with only what its arguments hold
		controller.recreate();
		// The dialog is looked up by its tag on the re-created activity, not the old one.
		View dialog = dialog(controller.get(), "ghgh");
		// Skip is still shown, so whether to show it survives in the dialog's arguments.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.skip).getVisibility());
	}

	@Test
	public void aTeacherWithNoBooksIsSentToTheirBooks() throws Exception {
		BooksTestSupport.signIn(AppConstants.UserRole.TEACHER, 0, 0);
		// Home checks the teacher's books asynchronously, so the redirect is awaited below.
		Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		// A one-element array lets the lambda keep the last intent it took; the loop skips other
		// started intents until one targets TeatcherBookActivity.
		Intent[] started = new Intent[1];
		assertTrue(Host.idleUntil(() -> (started[0] = Host.nextStarted()) != null
				&& TeatcherBookActivity.class.getName().equals(started[0].getComponent().getClassName()), 5000));
	}

	/** Chooses Physics for the picked grade and taps add, which shows the code dialog. */
	private static void addPhysics(TeatcherBookActivity screen) {
		// The book names load asynchronously after the grade is picked, so the picker is reopened
		// on each poll until choose finds Physics.
		assertTrue(Host.idleUntil(() -> {
			click(screen.findViewById(R.id.adddBookBookName));
			return choose("Physics");
		}, 5000));
		screen.findViewById(R.id.adddBookBtn).performClick();
		// Draining the looper shows the code dialog before the caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
