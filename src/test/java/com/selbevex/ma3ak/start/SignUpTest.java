/*
 * Takes new numbers through welcome, the code screen and SignUpActivity as a student, a teacher or
 * a parent. It also covers parents with no children, who reach the form from the code screen or
 * from the splash. signUpForm captures the intent the code screen starts and builds the form under
 * an ActivityController, so a test can watch the form replace itself or stop it by hand. Results
 * are checked in the backend profile, the cached user_data and the global role.
 */
package com.selbevex.ma3ak.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.StudentModel;
import com.selbevex.ma3ak.ui.activities.AccountVerificationActivity;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.ui.activities.SignUpActivity;
import com.selbevex.ma3ak.ui.activities.SplashActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Job 5: a new number signs up as a student, a parent (then its first child) or a teacher; a returning parent with no children adds one. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	/**
	 * The device is reset and the splash passed before each test, so welcome is the starting
	 * screen.
	 */
	@Before
	public void freshDevice() throws Exception {
		StartTestSupport.freshDevice();
		StartTestSupport.pastTheSplash();
	}

	/** A new number through welcome and its code: the code screen opens the sign-up form (the intent it asked for). */
	private static ActivityController<SignUpActivity> signUpForm(String phone) {
		AccountVerificationActivity verify = StartTestSupport.codeScreen(StartTestSupport.welcome(), phone);
		StartTestSupport.enterCode(verify, Host.backend().verificationCode(phone));
		// A one-slot array lets the polling lambda keep the intent, since a lambda may only use
		// effectively final locals.
		Intent[] next = new Intent[1];
		assertTrue(Host.idleUntil(() -> (next[0] = Host.nextStarted()) != null, 10000));
		// A number with no account must lead to the sign-up form.
		assertEquals(SignUpActivity.class.getName(), next[0].getComponent().getClassName());
		// Building the form from the captured intent passes on the extras the code screen set.
		return Robolectric.buildActivity(SignUpActivity.class, next[0]).setup();
	}

	private static void type(SignUpActivity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	/**
	 * Fills every field the student form needs; one test clears a field afterwards to see the form
	 * refuse.
	 */
	private static void fillStudent(SignUpActivity form, String name) {
		type(form, R.id.signup_et_name, name);
		type(form, R.id.signup_email_et, "student@example.com");
		type(form, R.id.signup_schoolname_et, "Nile School");
		StartTestSupport.pick(form, R.id.signup_gender_et, "Female");
		StartTestSupport.pick(form, R.id.signup_govrn_et, "Cairo");
		StartTestSupport.pick(form, R.id.signup_adminstration_et, "Nasr City Administration");
		StartTestSupport.pick(form, R.id.signup_city_et, "Nasr City");
		StartTestSupport.pick(form, R.id.signup_grade_et, "First Secondary");
		StartTestSupport.pick(form, R.id.signup_schooltype_et, "Arabic Schools");
	}

	/**
	 * Reads the stored customer from the backend; a role that was never created comes back as
	 * null.
	 */
	private static LoginModel profile(String phone) throws Exception {
		return new Gson().fromJson(StartTestSupport.call("GET", "customers/getCustomerProfile?PhoneNumber=" + phone, null), LoginModel.class);
	}

	@Test
	public void aStudentSignsUpOnceEveryFieldIsFilled() throws Exception {
		String phone = StartTestSupport.newPhone();
		SignUpActivity form = signUpForm(phone).get();
		fillStudent(form, "Sara");
		// The school name is blanked so the form has one empty field.
		type(form, R.id.signup_schoolname_et, "");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		assertEquals(form.getString(R.string.complete_data), ShadowToast.getTextOfLatestToast());
		// The refused form must not create the student on the backend.
		assertNull(profile(phone).getStudent());

		// The same form is completed and submitted again.
		type(form, R.id.signup_schoolname_et, "Nile School");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		StartTestSupport.follow(HomeActivity.class);
		StudentModel saved = profile(phone).getStudent();
		assertEquals("Sara", saved.getFullName());
		// The grade, picked by its label, is stored as its id.
		assertEquals(30, saved.getGradeId());
		assertEquals("Sara", PrefsCache.getInstance().getObject("user_data", LoginModel.class).getStudent().getFullName());
		assertEquals(AppConstants.UserRole.STUDENT, App.globalListener);
	}

	@Test
	public void aTeacherSignsUp() throws Exception {
		String phone = StartTestSupport.newPhone();
		SignUpActivity form = signUpForm(phone).get();
		// The teacher option is chosen first; the teacher form is filled without a grade or school
		// type.
		StartTestSupport.click(form.findViewById(R.id.signup_teacher_selected));
		type(form, R.id.signup_et_name, "Mona");
		type(form, R.id.signup_email_et, "mona@example.com");
		type(form, R.id.signup_schoolname_et, "Nile School");
		StartTestSupport.pick(form, R.id.signup_gender_et, "Female");
		StartTestSupport.pick(form, R.id.signup_govrn_et, "Giza");
		StartTestSupport.pick(form, R.id.signup_adminstration_et, "Dokki Administration");
		StartTestSupport.pick(form, R.id.signup_city_et, "Dokki");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		StartTestSupport.follow(HomeActivity.class);
		assertEquals("Mona", profile(phone).getTeacher().getFullName());
		assertEquals(AppConstants.UserRole.TEACHER, App.globalListener);
	}

	@Test
	public void aParentSignsUpAndThenAddsItsFirstChild() throws Exception {
		String phone = StartTestSupport.newPhone();
		ActivityController<SignUpActivity> controller = signUpForm(phone);
		SignUpActivity form = controller.get();
		// The parent form is filled with name, email, gender and city only.
		StartTestSupport.click(form.findViewById(R.id.signup_parent_selected));
		type(form, R.id.signup_et_name, "Hoda");
		type(form, R.id.signup_email_et, "hoda@example.com");
		StartTestSupport.pick(form, R.id.signup_gender_et, "Female");
		StartTestSupport.pick(form, R.id.signup_city_et, "Heliopolis");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		// Saved with no children, the form comes back to add the first child.
		assertTrue(Host.idleUntil(() -> controller.get() != form, 10000));
		// After the form restarts, controller.get() returns the new instance.
		SignUpActivity child = controller.get();
		// The title changes to add_student once the form restarts for the first child.
		assertEquals(child.getString(R.string.add_student), ((TextView) child.findViewById(R.id.signup_title)).getText().toString());
		// The parent is saved on the backend before any child is added.
		assertEquals("Hoda", profile(phone).getParent().getFullName());

		fillStudent(child, "Ali");
		StartTestSupport.click(child.findViewById(R.id.signup_create_account));
		StartTestSupport.follow(HomeActivity.class);
		LoginModel user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
		// The added student is the first in the parent's cached list of children.
		assertEquals("Ali", user.getParent().getStudentModels().get(0).getFullName());
		assertEquals(AppConstants.UserRole.PARENT, App.globalListener);
	}

	@Test
	public void aParentWithNoChildrenSigningInWithTheCodeAddsOneAndReachesHome() throws Exception {
		String phone = StartTestSupport.newPhone();
		// The parent exists only on the backend, so this path goes through the code screen.
		StartTestSupport.customer(phone, "parents/addParent", "FullName=Hoda");
		AccountVerificationActivity verify = StartTestSupport.codeScreen(StartTestSupport.welcome(), phone);
		StartTestSupport.enterCode(verify, Host.backend().verificationCode(phone));
		// For a parent with no children, the code screen leads straight to the form.
		SignUpActivity form = StartTestSupport.follow(SignUpActivity.class);
		fillStudent(form, "Ali");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		StartTestSupport.follow(HomeActivity.class);
		LoginModel user = PrefsCache.getInstance().getObject("user_data", LoginModel.class);
		assertEquals("Ali", user.getParent().getStudentModels().get(0).getFullName());
		assertEquals(AppConstants.UserRole.PARENT, App.globalListener);
	}

	@Test
	public void aParentReachesHomeWhenItsFormStopsBeforeThePushTokenIsDelivered() throws Exception {
		String phone = StartTestSupport.newPhone();
		// A stored parent with no children makes the splash start the form instead of home.
		PrefsCache.getInstance().putObject(StartTestSupport.customer(phone, "parents/addParent", "FullName=Hoda"), "user_data");
		Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Intent[] next = new Intent[1];
		assertTrue(Host.idleUntil(() -> (next[0] = Host.nextStarted()) != null, 10000));
		// The form is built from the captured intent under a controller, so its lifecycle can be
		// driven by hand below.
		ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class, next[0]).setup();
		SignUpActivity form = controller.get();
		fillStudent(form, "Ali");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		// Runs the app's work one task at a time until the saved parent asks for the push token and finishes the
		// form; the form then stops (as finish() makes it) before the token is handed to the app.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The limit is 10 s of wall-clock time. When the looper is idle the loop sleeps 20 ms so
		// replies from other threads can arrive, and otherwise it runs one task, so it halts as
		// soon as finish() is called.
		long end = System.currentTimeMillis() + 10000;
		while (!form.isFinishing() && System.currentTimeMillis() < end)
			if (main.isIdle())
				Thread.sleep(20);
			else
				main.runOneTask();
		assertTrue(form.isFinishing());
		// Pausing and stopping here happen before any remaining queued work runs; home must still
		// open afterwards.
		controller.pause().stop();
		StartTestSupport.follow(HomeActivity.class);
		assertEquals(AppConstants.UserRole.PARENT, App.globalListener);
	}

	@Test
	public void aReturningParentWithNoChildrenIsSentToAddOneThroughTheLauncher() throws Exception {
		String phone = StartTestSupport.newPhone();
		PrefsCache.getInstance().putObject(StartTestSupport.customer(phone, "parents/addParent", "FullName=Hoda"), "user_data");
		Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		// A returning parent with no children is sent from the splash to the form.
		SignUpActivity form = StartTestSupport.follow(SignUpActivity.class);
		assertEquals(form.getString(R.string.add_student), ((TextView) form.findViewById(R.id.signup_title)).getText().toString());
		fillStudent(form, "Ali");
		StartTestSupport.click(form.findViewById(R.id.signup_create_account));
		StartTestSupport.follow(HomeActivity.class);
		// The child is checked on the backend here, rather than in the local cache.
		assertEquals("Ali", profile(phone).getParent().getStudentModels().get(0).getFullName());
		assertEquals(AppConstants.UserRole.PARENT, App.globalListener);
	}
}
