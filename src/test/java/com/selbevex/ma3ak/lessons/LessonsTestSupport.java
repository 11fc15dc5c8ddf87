package com.selbevex.ma3ak.lessons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.ui.activities.LessonDetailsActivity;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.Host;

/** What the lesson tests share: a signed-in student (or a guest), and a lesson's screen as a unit's lesson row opens it. */
final class LessonsTestSupport {

	private LessonsTestSupport() {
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

	/** A new student of grade 30 (the Arabic book 1), signed in on this device, storage access granted. */
	static LoginModel signInStudent() throws Exception {
		String phone = "2013" + (System.nanoTime() % 100000000L);
		LoginModel user = new Gson().fromJson(call("GET", "customers/Register?phonenumber=" + phone, null), LoginModel.class);
		call("POST", "students/addStudent", "CustomerId=" + user.getId() + "&FullName=Lesson+Tester&GradeId=30&SchoolTypeId=1");
		user = new Gson().fromJson(call("GET", "customers/getCustomerProfile?PhoneNumber=" + phone, null), LoginModel.class);
		PrefsCache.getInstance().putObject(user, "user_data");
		device(AppConstants.UserRole.STUDENT);
		return user;
	}

	static void guest() throws Exception {
		PrefsCache.getInstance().remove("user_data");
		device(AppConstants.UserRole.GUEST);
	}

	private static void device(AppConstants.UserRole role) throws Exception {
		Robolectric.setupContentProvider(PicassoProvider.class);
		PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", null), MetaDataModel.class), "meta_data");
		PrefsCache.getInstance().putString("language", "english");
		App.globalListener = role;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Opens a lesson with the extras a unit's lesson row sends, once its sections show. */
	static LessonDetailsActivity openLesson(long lessonId, long bookId, String name, boolean purchased) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), LessonDetailsActivity.class.getName())
				.putExtra("Lesson_id", lessonId)
				.putExtra("book_id", bookId)
				.putExtra("lesson_name", name)
				.putExtra("lesson_brife", name + " explained step by step.")
				.putExtra(AppConstants.isPurchasedKey, purchased)
				.putExtra("NewPath", "Book/Unit/" + name);
		LessonDetailsActivity lesson = Host.start(intent);
		assertTrue(Host.idleUntil(() -> sections(lesson).getChildCount() > 0, 10000));
		return lesson;
	}

	static RecyclerView sections(LessonDetailsActivity lesson) {
		return lesson.findViewById(R.id.lesson_sections_recycler);
	}

	/** The row of the content item with this name, in any section. */
	static View contentRow(LessonDetailsActivity lesson, String name) {
		RecyclerView sections = sections(lesson);
		for (int i = 0; i < sections.getChildCount(); i++) {
			RecyclerView items = sections.getChildAt(i).findViewById(R.id.books_recycle_view);
			for (int j = 0; j < items.getChildCount(); j++)
				if (name.equals(((TextView) items.getChildAt(j).findViewById(R.id.content_name)).getText().toString()))
					return items.getChildAt(j);
		}
		throw new AssertionError("no content " + name + " in " + Host.visibleTexts(lesson));
	}
}
