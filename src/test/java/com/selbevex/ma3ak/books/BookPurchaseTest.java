/*
 * Tests buying a whole book or one unit from the wallet. Each test signs in a new student with an
 * empty wallet and credits it through Host.backend() where a purchase must succeed. Success is
 * judged three ways: the toast, the buy buttons hiding on the rebuilt page, and the customer's
 * transaction list containing BOOK-10 or UNIT-110.
 */
package com.selbevex.ma3ak.books;

import static com.selbevex.ma3ak.books.BooksTestSupport.openBook;
import static com.selbevex.ma3ak.books.BooksTestSupport.page;
import static com.selbevex.ma3ak.books.BooksTestSupport.unitRow;
import static com.selbevex.ma3ak.TestScreens.confirm;
import static com.selbevex.ma3ak.TestScreens.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 2: buying a book or a unit from the wallet; an empty wallet is asked to top up (700) and nothing is bought. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BookPurchaseTest extends AppTest {

	@Test
	public void anEmptyWalletIsAskedToTopUpAndAfterACreditTheBookIsBoughtAndUnlocked() throws Exception {
		LoginModel user = BooksTestSupport.signIn(AppConstants.UserRole.STUDENT, 34, 1);
		BookDetailsActivity book = openBook(10, "Physics", 34);

		// With an empty wallet the confirmed purchase gives the charge_wallet toast, and the book
		// stays for sale.
		page(book, 0).findViewById(R.id.by_book).performClick();
		confirm();
		assertTrue(toastShown(R.string.charge_wallet));
		assertEquals(View.VISIBLE, page(book, 0).findViewById(R.id.by_book).getVisibility());
		// No BOOK-10 transaction proves nothing was charged.
		assertFalse(TestAccounts.get("Transactions/GetCustomerTransactions?customerid=" + user.getId()).toString().contains("BOOK-10"));

		// The 100 credited here lets the second attempt go through.
		Host.backend().creditWallet(user.getId(), 100);
		// Cleared first, so the assertTrue below can only pass if this purchase sets it.
		HomeActivity.shouldReloadOnResume = false;
		// Earlier toasts are cleared so toastShown cannot match the charge_wallet one from the
		// first attempt.
		ShadowToast.reset();
		page(book, 0).findViewById(R.id.by_book).performClick();
		confirm();
		assertTrue(toastShown(R.string.purchased_successfully));
		assertTrue(HomeActivity.shouldReloadOnResume);
		// The page is rebuilt after the purchase, so the test polls with a null guard until the
		// book button is INVISIBLE.
		assertTrue(Host.idleUntil(() -> page(book, 0) != null && page(book, 0).findViewById(R.id.by_book).getVisibility() == View.INVISIBLE, 10000));
		// Owning the whole book also hides each unit's buy button.
		assertEquals(View.GONE, unitRow(book, 0, "Unit 1: Electricity").findViewById(R.id.buy_unit_btn).getVisibility());
		assertTrue(TestAccounts.get("Transactions/GetCustomerTransactions?customerid=" + user.getId()).toString().contains("BOOK-10"));
	}

	@Test
	public void buyingAUnitUnlocksThatUnitAndLeavesTheRestOfTheBookForSale() throws Exception {
		LoginModel user = BooksTestSupport.signIn(AppConstants.UserRole.STUDENT, 34, 1);
		// 50 covers Unit 1, priced at 40.0 in BookDetailsTest.
		Host.backend().creditWallet(user.getId(), 50);
		BookDetailsActivity book = openBook(10, "Physics", 34);

		unitRow(book, 0, "Unit 1: Electricity").findViewById(R.id.buy_unit_btn).performClick();
		confirm();
		assertTrue(toastShown(R.string.purchased_successfully));
		// The units list reloads after the purchase; the test waits until both rows are back and
		// Unit 1's button is GONE.
		assertTrue(Host.idleUntil(() -> page(book, 0) != null && BooksTestSupport.units(book, 0).getChildCount() == 2
				&& unitRow(book, 0, "Unit 1: Electricity").findViewById(R.id.buy_unit_btn).getVisibility() == View.GONE, 10000));
		// Buying one unit leaves the whole book's buy button VISIBLE.
		assertEquals(View.VISIBLE, page(book, 0).findViewById(R.id.by_book).getVisibility());
		assertTrue(TestAccounts.get("Transactions/GetCustomerTransactions?customerid=" + user.getId()).toString().contains("UNIT-110"));
	}
}
