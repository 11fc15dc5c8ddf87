package com.selbevex.ma3ak.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuItemView;
import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestAccounts;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import host.Host;

/**
 * What the home tests share: new accounts made on the stand-in as the sign-up screens make them,
 * signed in as AccountVerificationActivity stores what verify answers, the home screen started,
 * and reading what it shows.
 */
final class HomeTestSupport {

	private HomeTestSupport() {
	}

	/** A new student of its own, signed in. */
	static LoginModel newStudent(String name, long gradeId, long schoolTypeId) throws Exception {
		return signIn(TestAccounts.newStudent(name, gradeId, schoolTypeId).getPhoneNumber());
	}

	/** A new parent with these children ({name, gradeId} pairs, Arabic schools), signed in. */
	static LoginModel newParent(String name, Object... children) throws Exception {
		return signIn(TestAccounts.newParent(name, children).getPhoneNumber());
	}

	/** A new teacher who added these books, signed in. */
	static LoginModel newTeacher(String name, long... bookIds) throws Exception {
		return signIn(TestAccounts.newTeacher(name, bookIds).getPhoneNumber());
	}

	/** Signs the number in again (a new code), e.g. after a test credited its wallet. */
	static LoginModel signInAgain(String phone) throws Exception {
		TestAccounts.get("customers/Register?phonenumber=" + phone);
		return signIn(phone);
	}

	/**
	 * Verifies the number with the code the stand-in "sent" and stores the answer as
	 * AccountVerificationActivity does (role from parent, student, teacher), with the metadata the
	 * splash screen stores.
	 */
	static LoginModel signIn(String phone) throws Exception {
		LoginModel user = new Gson().fromJson(TestAccounts.get("customers/verify?phonenumber=" + phone
				+ "&vcode=" + Host.backend().verificationCode(phone)), LoginModel.class);
		prepareDevice();
		App.globalListener = user.getParent() != null ? AppConstants.UserRole.PARENT
				: user.getStudent() != null ? AppConstants.UserRole.STUDENT : AppConstants.UserRole.TEACHER;
		return TestAccounts.signIn(user);
	}

	/** The metadata and language the splash screen leaves, and nothing else of earlier tests. */
	static void prepareDevice() throws Exception {
		TestAccounts.signIn(null);
		PrefsCache.getInstance().remove("recent_books");
		TestAccounts.pastTheSplash();
		HomeActivity.shouldReloadOnResume = false;
	}

	/** A guest on this device, as the guest screen leaves one (no user, role GUEST). */
	static void guest() throws Exception {
		prepareDevice();
		App.globalListener = AppConstants.UserRole.GUEST;
	}

	static HomeActivity startHome() {
		HomeActivity home = Host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName()));
		Host.idleUntil(() -> false, 300);
		return home;
	}

	/** Opens the drawer and taps the menu entry with this id, as shown for the user's role. */
	static void tapMenu(HomeActivity home, int itemId) {
		View item = menuItems(home).get(itemId);
		if (item == null)
			throw new AssertionError("menu entry not shown: " + home.getResources().getResourceEntryName(itemId));
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawer's entries as shown (opened), by menu item id. */
	static Map<Integer, View> menuItems(HomeActivity home) {
		((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		shadowOf(Looper.getMainLooper()).idle();
		Map<Integer, View> items = new LinkedHashMap<>();
		collectMenu(home.findViewById(R.id.nav_view), items);
		return items;
	}

	private static void collectMenu(View view, Map<Integer, View> items) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof NavigationMenuItemView)
			items.put(((NavigationMenuItemView) view).getItemData().getItemId(), view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectMenu(((ViewGroup) view).getChildAt(i), items);
	}

	/** The names of the books the home screen shows (the book titles of its sections). */
	static List<String> bookNames(HomeActivity home) {
		List<String> names = new ArrayList<>();
		RecyclerView sections = home.findViewById(R.id.books_container);
		if (sections.getVisibility() != View.VISIBLE)
			return names;
		for (int i = 0; i < sections.getChildCount(); i++) {
			RecyclerView row = sections.getChildAt(i).findViewById(R.id.books_recycle_view);
			for (int j = 0; j < row.getChildCount(); j++)
				names.add(((TextView) row.getChildAt(j).findViewById(R.id.book_name)).getText().toString());
		}
		return names;
	}

	/** Waits until the home screen shows exactly these books. */
	static void assertBooks(HomeActivity home, String... names) {
		if (!Host.idleUntil(() -> bookNames(home).equals(List.of(names)), 5000))
			throw new AssertionError("books shown: " + bookNames(home) + ", expected " + List.of(names));
	}

	/** The class of the activity the app asked for last, or null. */
	static String started() {
		Intent intent = Host.nextStarted();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
