package com.selbevex.ma3ak.books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.adapters.SectionsPagerAdapter;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.ui.activities.BookDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** What the book tests share: signing in through the stand-in, opening a book as home does, reading a term's page. */
final class BooksTestSupport {

	private BooksTestSupport() {
	}

	static String call(String method, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().url() + "ws/api/" + path).openConnection();
		c.setRequestMethod(method);
		if (form != null) {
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

	/** A new customer that signs up as a student (or a teacher), signed in on this device with an empty wallet. */
	static LoginModel signIn(AppConstants.UserRole role, long gradeId, long schoolTypeId) throws Exception {
		String phone = "2012" + (System.nanoTime() % 100000000L);
		LoginModel user = new Gson().fromJson(call("GET", "customers/Register?phonenumber=" + phone, null), LoginModel.class);
		String form = "CustomerId=" + user.getId() + "&FullName=" + URLEncoder.encode("Book Tester", "UTF-8")
				+ "&GradeId=" + gradeId + "&SchoolTypeId=" + schoolTypeId;
		call("POST", role == AppConstants.UserRole.TEACHER ? "Teachers/addTeacher" : "students/addStudent", form);
		user = new Gson().fromJson(call("GET", "customers/getCustomerProfile?PhoneNumber=" + phone, null), LoginModel.class);
		PrefsCache.getInstance().putObject(user, "user_data");
		PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", null), MetaDataModel.class), "meta_data");
		PrefsCache.getInstance().putString("language", "english");
		App.globalListener = role;
		return user;
	}

	static void guest() throws Exception {
		PrefsCache.getInstance().remove("user_data");
		PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", null), MetaDataModel.class), "meta_data");
		PrefsCache.getInstance().putString("language", "english");
		App.globalListener = AppConstants.UserRole.GUEST;
	}

	/** Opens a book with the extras a home book row sends, once its term tabs are built. */
	static BookDetailsActivity openBook(long bookId, String name, long gradeId) {
		Robolectric.setupContentProvider(PicassoProvider.class);
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), BookDetailsActivity.class.getName())
				.putExtra("book_id", bookId)
				.putExtra("BookName", name)
				.putExtra(AppConstants.bookGradeIdKey, gradeId)
				.putExtra("BOOK_Languge", "AR")
				.putExtra("BOOK_Icon", "Uploads/Books/" + bookId + ".png");
		BookDetailsActivity book = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
		assertTrue(Host.idleUntil(() -> pager(book).getAdapter() != null && units(book, 0) != null && units(book, 0).getChildCount() > 0, 10000));
		return book;
	}

	static ViewPager pager(BookDetailsActivity book) {
		return book.findViewById(R.id.book_details_container);
	}

	/** The page of term tab i. */
	static View page(BookDetailsActivity book, int i) {
		return ((SectionsPagerAdapter) pager(book).getAdapter()).getItem(i).getView();
	}

	static RecyclerView units(BookDetailsActivity book, int term) {
		View page = page(book, term);
		return page == null ? null : page.findViewById(R.id.book_units_container);
	}

	/** The row of the unit with this name on the page of term tab i. */
	static View unitRow(BookDetailsActivity book, int term, String unitName) {
		RecyclerView list = units(book, term);
		for (int i = 0; i < list.getChildCount(); i++)
			if (unitName.equals(((TextView) list.getChildAt(i).findViewById(R.id.section_name)).getText().toString()))
				return list.getChildAt(i);
		throw new AssertionError("no unit " + unitName + " in " + texts(list));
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

	/** Presses the confirm button of the dialog on top (the app's MessageDialog). */
	static Dialog confirmLatestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_button).performClick();
		return dialog;
	}

	/** Waits for the toast with this text. */
	static boolean toastShown(int text) {
		String expected = RuntimeEnvironment.getApplication().getString(text);
		return Host.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}
}
