/*
 * Tests what the book details screen shows per term for a student, a parent and a guest: term
 * tabs, unit rows with their lessons, and which buy buttons are visible. Each test opens book 10,
 * "Physics", grade 34 through BooksTestSupport, which waits until the first term's units are laid
 * out. Guest flows pass through confirm dialogs and end at WelcomActivity. One test switches the
 * app locale to Arabic and re-creates the screen; the After method resets the static App.language
 * that this changes.
 */
package com.selbevex.ma3ak.books;

import static com.selbevex.ma3ak.books.BooksTestSupport.openBook;
import static com.selbevex.ma3ak.books.BooksTestSupport.page;
import static com.selbevex.ma3ak.books.BooksTestSupport.unitRow;
import static com.selbevex.ma3ak.TestScreens.confirm;
import static com.selbevex.ma3ak.TestScreens.texts;
import static com.selbevex.ma3ak.TestScreens.titleOf;
import static org.hamcrest.CoreMatchers.endsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.LocaleHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

/** Job 1: a book's units and lessons per term, buy buttons only on unpaid units; a guest is asked to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BookDetailsTest extends AppTest {

	/** Undoes the book's language, which the JVM would otherwise keep for later tests. */
	@After
	public void defaultLanguage() {
		App.language = "english";
	}

	@Test
	public void aStudentSeesEachTermsUnitsAndLessonsWithBuyButtonsOnlyOnUnpaidUnits() throws Exception {
		// Grade 34 matches the grade extra openBook sends, so this student sits in the book's own
		// grade.
		BooksTestSupport.signIn(AppConstants.UserRole.STUDENT, 34, 1);
		BookDetailsActivity book = openBook(10, "Physics", 34);

		TabLayout tabs = book.findViewById(R.id.term_tab);
		// The book has two terms, so two tabs, first term first.
		assertEquals(2, tabs.getTabCount());
		assertEquals("First Term", tabs.getTabAt(0).getText().toString());
		assertEquals("Second Term", tabs.getTabAt(1).getText().toString());

		// Unit 1 is unpaid: its buy button shows, and its price is printed as a double, as in "Buy
		// 40.0 EGP" built from the two strings.
		View paid = unitRow(book, 0, "Unit 1: Electricity");
		assertEquals(View.VISIBLE, paid.findViewById(R.id.buy_unit_btn).getVisibility());
		assertTrue(texts(paid).contains(book.getString(R.string.buy) + " 40.0 " + book.getString(R.string.egp)));
		assertTrue(texts(paid).contains("Lesson 1: Electric Current"));
		// Unit 1's nested lesson list holds 4 lessons.
		assertEquals(4, ((RecyclerView) paid.findViewById(R.id.books_recycle_view)).getAdapter().getItemCount());
		// Unit 2 has no buy button at all (GONE), unlike Unit 1.
		assertEquals(View.GONE, unitRow(book, 0, "Unit 2: Magnetism").findViewById(R.id.buy_unit_btn).getVisibility());
		assertEquals(View.VISIBLE, page(book, 0).findViewById(R.id.by_book).getVisibility());
		assertEquals(View.VISIBLE, page(book, 0).findViewById(R.id.buy_book_withbarcode).getVisibility());

		tabs.getTabAt(1).select();
		// The second term's page fills in asynchronously after the tab is selected, so the test
		// waits up to 5 seconds for its single unit row.
		assertTrue(Host.idleUntil(() -> BooksTestSupport.units(book, 1).getChildCount() == 1, 5000));
		assertEquals(1, BooksTestSupport.pager(book).getCurrentItem());
		assertEquals(View.VISIBLE, unitRow(book, 1, "Unit 3: Modern Physics").findViewById(R.id.buy_unit_btn).getVisibility());
	}

	@Test
	public void aParentWithNoChildrenYetOpensTheBookAndSeesItsUnits() throws Exception {
		TestAccounts.signIn(TestAccounts.newParent("Book Parent"), AppConstants.UserRole.PARENT);
		BookDetailsActivity book = openBook(10, "Physics", 34);

		// A parent with no children still gets the units, so the screen does not depend on a child
		// being chosen.
		assertTrue(texts(BooksTestSupport.units(book, 0)).containsAll(List.of("Unit 1: Electricity", "Unit 2: Magnetism")));
		// On each term page the grade label holds the book's name.
		assertEquals("Physics", ((TextView) page(book, 0).findViewById(R.id.book_units_user_grade)).getText().toString());
	}

	@Test
	public void aGuestSeesTheBookWithoutPurchaseStateAndIsAskedToSignInToBuy() throws Exception {
		TestAccounts.signIn(null, AppConstants.UserRole.GUEST);
		BookDetailsActivity book = openBook(10, "Physics", 34);

		List<String> units = texts(BooksTestSupport.units(book, 0));
		assertTrue(units.containsAll(List.of("Unit 1: Electricity", "Unit 2: Magnetism")));
		// A guest's book purchase is met by a sign-in prompt, and accepting it opens the welcome
		// screen.
		page(book, 0).findViewById(R.id.by_book).performClick();
		assertEquals(book.getString(R.string.you_are_not_logged), titleOf(confirm()));
		Intent next = Host.nextStarted();
		assertEquals(WelcomActivity.class.getName(), next.getComponent().getClassName());

		// A unit purchase goes through one confirmation before reaching the same sign-in prompt,
		// hence two confirm calls.
		unitRow(book, 0, "Unit 1: Electricity").findViewById(R.id.buy_unit_btn).performClick();
		confirm();
		assertEquals(book.getString(R.string.you_are_not_logged), titleOf(confirm()));
		assertEquals(WelcomActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aRotatedBookKeepsItsSubjectAndGoesBackToItsLanguageAfterTheSignInPrompt() throws Exception {
		TestAccounts.signIn(null, AppConstants.UserRole.GUEST);
		// The locale is switched before the screen opens.
		LocaleHelper.updateLocale(RuntimeEnvironment.getApplication(), "ar"); // as home does when it opens an Arabic book
		ActivityController<BookDetailsActivity> screen = BooksTestSupport.openBookScreen(10, "Physics", 34);

		// a rotation: the term pages are created anew by the system, with only what their arguments hold
		screen.recreate();
		ViewPager pager = BooksTestSupport.pager(screen.get());
		// After the re-creation the pager gets its adapter asynchronously, so the test polls for
		// up to 10 seconds.
		assertTrue(Host.idleUntil(() -> pager.getAdapter() != null, 10000));
		// Each re-created page must still carry the subject from its arguments; endsWith allows
		// text before the name in the label.
		for (int i = 0; i < pager.getChildCount(); i++)
			assertThat(((TextView) pager.getChildAt(i).findViewById(R.id.book_units_user_grade)).getText().toString(), endsWith("Physics"));

		// The code button also sends a guest to the sign-in prompt.
		pager.getChildAt(0).findViewById(R.id.buy_book_withbarcode).performClick();
		confirm();
		assertEquals(WelcomActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		// While the welcome screen is being opened the language is english.
		assertEquals("english", App.language);
		// Resuming the book screen brings its Arabic language back.
		screen.pause().resume();
		assertEquals("arabic", App.language);
	}
}
