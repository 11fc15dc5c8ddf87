package com.selbevex.ma3ak.books;

import static com.selbevex.ma3ak.books.BooksTestSupport.confirmLatestDialog;
import static com.selbevex.ma3ak.books.BooksTestSupport.texts;
import static com.selbevex.ma3ak.books.BooksTestSupport.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.TeatcherBookActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/** Job 4: a teacher's own books: pick a grade's book, add it with a code, remove one; a teacher with no books is sent here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TeacherBooksTest {

	/** Taps a picker field and chooses the item with this text in its selection dialog; false (dialog closed) when absent. */
	private static boolean pick(TeatcherBookActivity screen, int field, String item) {
		screen.findViewById(field).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.selection_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
		dialog.dismiss();
		return false;
	}

	@Test
	public void aTeacherAddsAGradesBookWithACodeAndRemovesIt() throws Exception {
		LoginModel teacher = BooksTestSupport.signIn(AppConstants.UserRole.TEACHER, 0, 0);
		TeatcherBookActivity screen = Robolectric.buildActivity(TeatcherBookActivity.class, new Intent()).setup().get();
		RecyclerView books = screen.findViewById(R.id.rcTeacherBook);
		assertEquals(0, books.getAdapter().getItemCount());
		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		assertTrue(pick(screen, R.id.adddBookSchoolType, "Arabic Schools"));
		assertTrue(pick(screen, R.id.adddBookGrade, "Third Secondary"));
		assertEquals(View.GONE, screen.findViewById(R.id.adddBookTermParent).getVisibility());
		assertTrue(Host.idleUntil(() -> pick(screen, R.id.adddBookBookName, "Physics"), 5000));
		screen.findViewById(R.id.adddBookBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ghgh")).getView();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.skip).getVisibility());
		((EditText) dialog.findViewById(R.id.video_name_in_english)).setText("MA3AK-10-0002");
		dialog.findViewById(R.id.addBarCod).performClick();

		assertTrue(toastShown(R.string.scanned_successfully));
		assertTrue(Host.idleUntil(() -> books.getChildCount() == 1, 5000));
		assertTrue(texts(books).contains("الفيزياء"));
		assertTrue(BooksTestSupport.call("GET", "books/GetBookDetails?bookid=10&customerId=" + teacher.getId() + "&IsForTeacher=true", null).contains("\"IsScanned\":true"));

		books.getChildAt(0).findViewById(R.id.book_delete_btn).performClick();
		confirmLatestDialog();
		assertTrue(Host.idleUntil(() -> books.getAdapter().getItemCount() == 0, 5000));
		assertFalse(BooksTestSupport.call("GET", "customers/getCustomerProfile?PhoneNumber=" + teacher.getPhoneNumber(), null).contains("\"Books\":[{"));
	}

	@Test
	public void aTeacherWithNoBooksIsSentToTheirBooks() throws Exception {
		BooksTestSupport.signIn(AppConstants.UserRole.TEACHER, 0, 0);
		Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		Intent[] started = new Intent[1];
		assertTrue(Host.idleUntil(() -> (started[0] = Host.nextStarted()) != null
				&& TeatcherBookActivity.class.getName().equals(started[0].getComponent().getClassName()), 5000));
	}
}
