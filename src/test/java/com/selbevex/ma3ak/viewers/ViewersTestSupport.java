package com.selbevex.ma3ak.viewers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.PrefsCache;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.Host;

/** What the viewer tests share: a signed-in student (or a guest) on this device, and files from the stand-in. */
final class ViewersTestSupport {

	private ViewersTestSupport() {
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

	/** A new student of grade 30 (book 1), signed in on this device, storage access granted. */
	static LoginModel signInStudent() throws Exception {
		String phone = "2016" + (System.nanoTime() % 100000000L);
		LoginModel user = new Gson().fromJson(call("GET", "customers/Register?phonenumber=" + phone, null), LoginModel.class);
		call("POST", "students/addStudent", "CustomerId=" + user.getId() + "&FullName=Viewer+Tester&GradeId=30&SchoolTypeId=1");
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

	/**
	 * A content file from the stand-in, put where the launcher finds a content item it opened before
	 * (the app's cache, ma3ak_content/<id>.<extension>): downloaded content is encrypted and its key
	 * is not here, so the test puts the decrypted copy in place.
	 */
	static File openedBefore(String name) throws Exception {
		File copy = new File(RuntimeEnvironment.getApplication().getCacheDir() + "/ma3ak_content/" + name);
		copy.getParentFile().mkdirs();
		try (InputStream in = new URL(Host.backend().url() + "ws/Uploads/Content/" + name).openStream()) {
			Files.write(copy.toPath(), in.readAllBytes());
		}
		return copy;
	}
}
