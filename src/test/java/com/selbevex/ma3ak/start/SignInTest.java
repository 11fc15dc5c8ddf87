/*
 * Checks phone sign-in and the returning-user start. A teacher is created on the backend for a
 * fresh number, and the test then goes through welcome. It checks the default country code and the
 * rejection of a short number, then has a wrong code refused before the right one stores the user
 * and reaches home. A second test stores a user in advance and expects the splash to go straight
 * to home.
 */
package com.selbevex.ma3ak.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.AccountVerificationActivity;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.SplashActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 4: signing in with a phone number and the code the backend sent; a returning user. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void freshDevice() throws Exception {
		StartTestSupport.freshDevice();
		StartTestSupport.pastTheSplash();
	}

	@Test
	public void aTeacherSignsInWithTheCodeAndReachesHome() throws Exception {
		String phone = StartTestSupport.newPhone();
		// The teacher exists on the backend only, so the app learns of it through sign-in.
		StartTestSupport.customer(phone, "Teachers/addTeacher", "FullName=Mona");
		WelcomActivity welcome = StartTestSupport.welcome();
		// The picker's default code is 20, and the label beside it shows it as +20.
		assertEquals("20", ((CountryCodePicker) welcome.findViewById(R.id.country_code)).getSelectedCountryCode());
		assertEquals("+20", ((TextView) welcome.findViewById(R.id.country_code_lable)).getText().toString());

		EditText number = welcome.findViewById(R.id.user_phone);
		// "0123" is too short to be a phone number.
		number.setText("0123");
		StartTestSupport.click(welcome.findViewById(R.id.welcom_procced_btn));
		assertEquals(welcome.getString(R.string.invalid_phone), String.valueOf(number.getError()));
		// After the rejected number no screen may start within 1 s.
		assertNull(Host.follow(1000));

		AccountVerificationActivity verify = StartTestSupport.codeScreen(welcome, phone);
		assertTrue(Host.visibleTexts(verify).contains(phone));
		String code = Host.backend().verificationCode(phone);
		// The wrong code is whichever of "0000" and "1111" differs from the real one: if the real
		// code is 0000 the test enters 1111, and otherwise 0000.
		StartTestSupport.enterCode(verify, code.equals("0000") ? "1111" : "0000");
		// Refusal shows as a toast, which is waited for up to 10 s.
		assertTrue(Host.idleUntil(() -> verify.getString(R.string.invalid_vcode).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A wrong code stores no user.
		assertNull(PrefsCache.getInstance().getString("user_data"));

		// The right code is entered on the same screen, with no restart.
		StartTestSupport.enterCode(verify, code);
		StartTestSupport.follow(HomeActivity.class);
		LoginModel user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
		assertEquals(phone, user.getPhoneNumber());
		// The name comes from the teacher record created on the backend.
		assertEquals("Mona", user.getTeacher().getFullName());
		assertEquals(AppConstants.UserRole.TEACHER, App.globalListener);
	}

	@Test
	public void aReturningUserGoesFromTheSplashStraightHome() throws Exception {
		String phone = StartTestSupport.newPhone();
		// Storing user_data before the splash is what makes it skip welcome.
		PrefsCache.getInstance().putObject(StartTestSupport.customer(phone, "students/addStudent", "FullName=Omar&GradeId=30&SchoolTypeId=1"), "user_data");
		Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		StartTestSupport.follow(HomeActivity.class);
		assertEquals(AppConstants.UserRole.STUDENT, App.globalListener);
		assertEquals("Omar", PrefsCache.getInstance().getObject("user_data", LoginModel.class).getStudent().getFullName());
	}
}
