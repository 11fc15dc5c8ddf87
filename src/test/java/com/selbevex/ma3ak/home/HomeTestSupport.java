package com.selbevex.ma3ak.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.ui.activities.HomeActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

	static String call(String method, String path, String form) throws Exception {
		boolean post = method.equals("POST");
		URL url = new URL(Host.backend().url() + "ws/api/" + path + (post || form.isEmpty() ? "" : "?" + form));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod(method);
		if (post) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Registers a new number (customers/Register) and returns it. */
	static String newPhone() throws Exception {
		String phone = "2014" + (System.nanoTime() % 100000000L);
		call("GET", "customers/Register", "phonenumber=" + phone);
		return phone;
	}

	static LoginModel profile(String phone) throws Exception {
		return new Gson().fromJson(call("GET", "customers/getCustomerProfile", "PhoneNumber=" + phone), LoginModel.class);
	}

	/** A new student of its own, signed in. */
	static LoginModel newStudent(String name, long gradeId, long schoolTypeId) throws Exception {
		String phone = newPhone();
		call("POST", "students/addStudent", "CustomerId=" + profile(phone).getId() + "&FullName=" + enc(name)
				+ "&GradeId=" + gradeId + "&SchoolTypeId=" + schoolTypeId + "&CityId=1");
		return signIn(phone);
	}

	/** A new parent with these children ({name, gradeId} pairs, Arabic schools), signed in. */
	static LoginModel newParent(String name, Object... children) throws Exception {
		String phone = newPhone();
		long parentId = new Gson().fromJson(call("POST", "parents/addParent", "CustomerId=" + profile(phone).getId()
				+ "&FullName=" + enc(name) + "&CityId=2"), com.selbevex.ma3ak.mvp.model.ParentModel.class).getId();
		for (int i = 0; i < children.length; i += 2)
			call("POST", "students/addStudent", "ParentId=" + parentId + "&FullName=" + enc((String) children[i])
					+ "&GradeId=" + children[i + 1] + "&SchoolTypeId=1&CityId=2");
		return signIn(phone);
	}

	/** A new teacher who added these books, signed in. */
	static LoginModel newTeacher(String name, long... bookIds) throws Exception {
		String phone = newPhone();
		long teacherId = new Gson().fromJson(call("POST", "Teachers/addTeacher", "CustomerId=" + profile(phone).getId()
				+ "&FullName=" + enc(name) + "&CityId=3"), com.selbevex.ma3ak.mvp.model.TeacherModel.class).getId();
		for (long bookId : bookIds)
			call("GET", "teachers/addBookToTeacher", "teacherId=" + teacherId + "&bookId=" + bookId);
		return signIn(phone);
	}

	/** Signs the number in again (a new code), e.g. after a test credited its wallet. */
	static LoginModel signInAgain(String phone) throws Exception {
		call("GET", "customers/Register", "phonenumber=" + phone);
		return signIn(phone);
	}

	/**
	 * Verifies the number with the code the stand-in "sent" and stores the answer as
	 * AccountVerificationActivity does (role from parent, student, teacher), with the metadata the
	 * splash screen stores.
	 */
	static LoginModel signIn(String phone) throws Exception {
		LoginModel user = new Gson().fromJson(call("GET", "customers/verify",
				"phonenumber=" + phone + "&vcode=" + Host.backend().verificationCode(phone)), LoginModel.class);
		prepareDevice();
		App.globalListener = user.getParent() != null ? AppConstants.UserRole.PARENT
				: user.getStudent() != null ? AppConstants.UserRole.STUDENT : AppConstants.UserRole.TEACHER;
		PrefsCache.getInstance().putObject(user, "user_data");
		return user;
	}

	/** The metadata and language the splash screen leaves, and nothing else of earlier tests. */
	static void prepareDevice() throws Exception {
		Robolectric.setupContentProvider(PicassoProvider.class);
		PrefsCache.getInstance().remove("user_data");
		PrefsCache.getInstance().remove("recent_books");
		PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", ""), MetaDataModel.class), "meta_data");
		PrefsCache.getInstance().putString("language", "english");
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

	/** The texts shown under a view, top to bottom. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
			texts.add(((TextView) view).getText().toString().trim());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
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

	/** Answers yes in the app's confirm dialog on top. */
	static MessageDialog confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i) instanceof MessageDialog && shown.get(i).isShowing()) {
				MessageDialog dialog = (MessageDialog) shown.get(i);
				dialog.findViewById(R.id.confirm_button).performClick();
				return dialog;
			}
		throw new AssertionError("no confirm dialog");
	}

	static String titleOf(MessageDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
	}

	/** Waits for the toast with this text. */
	static boolean toastShown(int text) {
		String expected = RuntimeEnvironment.getApplication().getString(text);
		return Host.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** The class of the activity the app asked for last, or null. */
	static String started() {
		Intent intent = Host.nextStarted();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
