package com.selbevex.ma3ak.books;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.TestScreens;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

/** What the book tests share: signing in through the stand-in, opening a book as home does, reading a term's page. */
final class BooksTestSupport {

	private BooksTestSupport() {
	}

	/** A new customer that signs up as a student (or a teacher), signed in on this device with an empty wallet. */
	static LoginModel signIn(AppConstants.UserRole role, long gradeId, long schoolTypeId) throws Exception {
		return TestAccounts.signIn(role == AppConstants.UserRole.TEACHER ? TestAccounts.newTeacher("Book Tester")
				: TestAccounts.newStudent("Book Tester", gradeId, schoolTypeId), role);
	}

	/** Opens a book with the extras a home book row sends, once its term tabs are built. */
	static BookDetailsActivity openBook(long bookId, String name, long gradeId) {
		return openBookScreen(bookId, name, gradeId).get();
	}

	/** The same, holding the screen's controller (for a rotation). */
	static ActivityController<BookDetailsActivity> openBookScreen(long bookId, String name, long gradeId) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), BookDetailsActivity.class.getName())
				.putExtra("book_id", bookId)
				.putExtra("BookName", name)
				.putExtra(AppConstants.bookGradeIdKey, gradeId)
				.putExtra("BOOK_Languge", "AR")
				.putExtra("BOOK_Icon", "Uploads/Books/" + bookId + ".png");
		ActivityController<BookDetailsActivity> screen = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup();
		BookDetailsActivity book = screen.get();
		assertTrue(Host.idleUntil(() -> pager(book).getAdapter() != null && units(book, 0) != null && units(book, 0).getChildCount() > 0, 10000));
		return screen;
	}

	static ViewPager pager(BookDetailsActivity book) {
		return book.findViewById(R.id.book_details_container);
	}

	/** The page of term tab i. */
	static View page(BookDetailsActivity book, int i) {
		return TestScreens.page(pager(book), i);
	}

	static RecyclerView units(BookDetailsActivity book, int term) {
		View page = page(book, term);
		return page == null ? null : page.findViewById(R.id.book_units_container);
	}

	/** The row of the unit with this name on the page of term tab i. */
	static View unitRow(BookDetailsActivity book, int term, String unitName) {
		return TestScreens.row(units(book, term), R.id.section_name, unitName);
	}
}
