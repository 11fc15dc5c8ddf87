/*
 * Covers two start flows against the test backend, each on a reset device that is already past the
 * splash. The guest test goes from welcome to the guest form, picks a grade and school type, and
 * reaches home. It then checks the global role, the start value and the cached guest books, and
 * that no user was stored. The phone test stores a student account, enters a second number,
 * confirms it with the code the backend issued for that number, and checks the new number in both
 * the local cache and the backend profile.
 */
package com.selbevex.ma3ak.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.BooksModel;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.LoginAsVisitorActivity;
import com.selbevex.ma3ak.ui.activities.NewPhoneVerificationActivity;
import com.selbevex.ma3ak.ui.activities.UpdatePhoneActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** Jobs 6 and 7: entering as a guest; a signed-in user changing the phone number. */
@RunWith(RobolectricTestRunner.class)
public class GuestAndPhoneTest {

	@Before
	public void freshDevice() throws Exception {
		// Device state is reset before the splash is passed, so every test reaches welcome from
		// the same empty start.
		StartTestSupport.freshDevice();
		StartTestSupport.pastTheSplash();
	}

	@Test
	public void aGuestPicksAGradeAndEntersHomeWithItsBooks() {
		StartTestSupport.click(StartTestSupport.welcome().findViewById(R.id.guest_btn));
		LoginAsVisitorActivity guest = StartTestSupport.follow(LoginAsVisitorActivity.class);
		// Choices are picked by their visible labels.
		StartTestSupport.pick(guest, R.id.visitor_grade_et, "First Secondary");
		StartTestSupport.pick(guest, R.id.visitor_schooltype_et, "Arabic Schools");
		StartTestSupport.click(guest.findViewById(R.id.visitor_show_books_btn));
		StartTestSupport.follow(HomeActivity.class);
		// App.globalListener holds the role the app is running as.
		assertEquals(AppConstants.UserRole.GUEST, App.globalListener);
		assertEquals(30, App.startTime);
		// The books for the chosen grade and school type are cached under guestBooksKey; four are
		// expected.
		assertEquals(4, PrefsCache.getInstance().getObject(AppConstants.guestBooksKey, BooksModel.class).getmBooksDTOS().size());
		// A guest gets no user_data entry, unlike every signed-in path.
		assertNull(PrefsCache.getInstance().getString("user_data"));
	}

	@Test
	public void aUserChangesThePhoneNumberWithTheCodeSentToTheNewOne() throws Exception {
		String phone = StartTestSupport.newPhone();
		// Two fresh numbers are used: the account starts on the first and moves to the second.
		String newPhone = StartTestSupport.newPhone();
		// The student is created on the backend and its returned model is stored as user_data, so
		// the app starts as that signed-in user.
		PrefsCache.getInstance().putObject(StartTestSupport.customer(phone, "students/addStudent", "FullName=Omar&GradeId=30&SchoolTypeId=1"), "user_data");
		// The role is set directly because no sign-in screen has run.
		App.globalListener = AppConstants.UserRole.STUDENT;

		UpdatePhoneActivity update = Host.start(new Intent(RuntimeEnvironment.getApplication(), UpdatePhoneActivity.class));
		((EditText) update.findViewById(R.id.user_phone)).setText("0" + newPhone.substring(2));
		StartTestSupport.click(update.findViewById(R.id.welcom_procced_btn));
		NewPhoneVerificationActivity verify = StartTestSupport.follow(NewPhoneVerificationActivity.class);
		// The field got "0" in place of the new number's first two characters, and the code screen
		// must show the number in its full form.
		assertTrue(Host.visibleTexts(verify).contains(newPhone));

		// The code is the one issued for the new number, not the old one.
		StartTestSupport.enterCode(verify, Host.backend().verificationCode(newPhone));
		StartTestSupport.follow(HomeActivity.class);
		assertEquals(newPhone, PrefsCache.getInstance().getObject("user_data", LoginModel.class).getPhoneNumber());
		// The backend profile, looked up by the new number, must still be the same student
		// account.
		LoginModel stored = new Gson().fromJson(StartTestSupport.call("GET", "customers/getCustomerProfile?PhoneNumber=" + newPhone, null), LoginModel.class);
		assertEquals("Omar", stored.getStudent().getFullName());
	}
}
