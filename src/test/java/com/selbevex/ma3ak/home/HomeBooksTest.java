/*
 * Tests the book lists on the home screen for three kinds of user. A student sees two books per
 * term, switched with the second-term button, and tapping the second book in the first row starts
 * book details with that book's id and name. A teacher sees the books for each term, and a student
 * with no books gets the empty view instead of the list. A guest picks a grade and school type on
 * the visitor screen and follows to home, which lists only the previewable books.
 */
package com.selbevex.ma3ak.home;

import static com.selbevex.ma3ak.TestScreens.pick;
import static com.selbevex.ma3ak.home.HomeTestSupport.assertBooks;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.LoginAsVisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

/** Job 1: the home screen shows the user's books for the chosen term; a tapped book opens its details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeBooksTest extends AppTest {

	@Test
	public void aStudentSeesTheBooksOfTheChosenTermAndTapsOneOpen() throws Exception {
		HomeTestSupport.newStudent("Home Student", 30, 1);
		HomeActivity home = HomeTestSupport.startHome();

		assertEquals("First Secondary", ((TextView) home.findViewById(R.id.user_grade)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.toggleTerms).getVisibility());
		assertBooks(home, "اللغة العربية", "الرياضيات");
		home.findViewById(R.id.btn_secondTerm).performClick();
		assertBooks(home, "اللغة العربية 2", "الرياضيات 2");

		// Books are in a nested list: the first child of the outer container holds its own
		// recycler, and that recycler's second child is the second-term mathematics book.
		RecyclerView row = ((RecyclerView) home.findViewById(R.id.books_container)).getChildAt(0).findViewById(R.id.books_recycle_view);
		row.getChildAt(1).performClick();
		Intent book = Host.nextStarted();
		assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
		// The expected id 4 and the name tie the tap to the second-term mathematics book rather
		// than the first-term one.
		assertEquals(4L, book.getLongExtra("book_id", 0));
		assertEquals("الرياضيات 2", book.getStringExtra("BookName"));
	}

	@Test
	public void aTeacherSeesTheirBooksOfTheChosenTermAndAnEmptyListShowsTheEmptyView() throws Exception {
		HomeTestSupport.newTeacher("Home Teacher", 2, 4, 10);
		HomeActivity home = HomeTestSupport.startHome();
		assertBooks(home, "الرياضيات", "الفيزياء");
		home.findViewById(R.id.btn_secondTerm).performClick();
		// The teacher's second entry is the same in both terms, so only the first book changes
		// with the toggle.
		assertBooks(home, "الرياضيات 2", "الفيزياء");

		// A new student is made and a fresh home screen is started for them; for this user it must
		// show the empty container and hide the books list.
		HomeTestSupport.newStudent("Student Without Books", 24, 2);
		HomeActivity empty = HomeTestSupport.startHome();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_container).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.books_container).getVisibility());
	}

	@Test
	public void aGuestPicksAGradeAndSeesItsPreviewableBooks() throws Exception {
		HomeTestSupport.prepareDevice();
		// No account is made here, and the visitor screen is started directly by its class name.
		LoginAsVisitorActivity visitor = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), LoginAsVisitorActivity.class.getName()));
		pick(visitor.findViewById(R.id.visitor_grade_et), "Second Secondary");
		pick(visitor.findViewById(R.id.visitor_schooltype_et), "Arabic Schools");
		visitor.findViewById(R.id.visitor_show_books_btn).performClick();

		// Showing books from the visitor screen starts home, which is followed and cast to reach
		// its views.
		HomeActivity home = (HomeActivity) Host.follow(10000);
		assertEquals("Second Secondary", ((TextView) home.findViewById(R.id.user_grade)).getText().toString());
		// book 9 (History) of the first term is not previewable
		assertBooks(home, "الفيزياء");
		home.findViewById(R.id.btn_secondTerm).performClick();
		assertBooks(home, "الكيمياء");
	}
}
