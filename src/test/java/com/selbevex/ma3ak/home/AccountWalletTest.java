/*
 * Gives a new student a wallet credit of 25 on the backend, signs in again and opens the account
 * page from the menu. It then checks the shown name, phone, area, account type and balance. The
 * recharge dialog, found by tag, is driven through an empty amount and a zero amount, each refused
 * with a toast while the dialog stays open, and then 50, which ends in the failure dialog. The
 * balance must stay 25 both in that dialog and in the backend profile.
 */
package com.selbevex.ma3ak.home;

import static com.selbevex.ma3ak.TestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import host.Host;

/** Job 3: the account screen shows the profile and balance; a recharge is refused by billing and the failure shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AccountWalletTest extends AppTest {

	@Test
	public void theProfileShowsAndARechargeEndsInTheFailureResult() throws Exception {
		LoginModel student = HomeTestSupport.newStudent("Wallet Student", 30, 1);
		Host.backend().creditWallet(student.getId(), 25);
		// The credit is added after the student exists, and signing in again afterwards lets the
		// account page show the credited balance.
		HomeTestSupport.signInAgain(student.getPhoneNumber());
		HomeActivity home = HomeTestSupport.startHome();
		HomeTestSupport.tapMenu(home, R.id.nav_account);

		// All texts under the home container are collected so the check does not depend on which
		// view holds each value.
		List<String> shown = texts(home.findViewById(R.id.home_container));
		assertTrue(shown.toString(), shown.containsAll(List.of("Wallet Student", student.getPhoneNumber(), "Nasr City",
				home.getString(R.string.student_account), "25.0")));

		home.findViewById(R.id.recharge).performClick();
		// The looper is run so the dialog shown by the click is attached before it is looked up by
		// tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment recharge = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("recharge");
		EditText amount = recharge.getView().findViewById(R.id.recharge_amount);
		View send = recharge.getView().findViewById(R.id.send_recharge_request);
		send.performClick();
		assertTrue(toastShown(R.string.enter_amoun));
		amount.setText("0");
		send.performClick();
		assertTrue(toastShown(R.string.enter_valid_amoun));
		assertTrue(recharge.isAdded());

		amount.setText("50");
		send.performClick();
		// The third send, with a valid amount, must close the recharge dialog and show the one
		// tagged rechargeFail, whose amount is the unchanged balance of 25 written with two
		// decimals.
		View result = dialog(home, "rechargeFail");
		assertFalse(recharge.isAdded());
		assertEquals(home.getString(R.string.recharge_fail), text(result, R.id.recharge_result_header));
		assertEquals(home.getString(R.string.recharge_faile_body), text(result, R.id.recharge_result_body));
		assertEquals("25.00", text(result, R.id.recharge_result_amount));
		assertEquals(25.0, TestAccounts.profile(student.getPhoneNumber()).getWallet(), 0);
	}
}
