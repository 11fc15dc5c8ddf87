package com.selbevex.ma3ak.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.mvp.model.LoginModel;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.ui.activities.AccountVerificationActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import host.Host;

/** What the start tests share: a clean device, fresh phone numbers, the sign-in screens and the list pickers. */
final class StartTestSupport {

	/** Egyptian mobile numbers 2015xxxxxxxx no other test uses, one per call. */
	private static final AtomicLong numbers = new AtomicLong(System.currentTimeMillis() % 90000000L);

	private StartTestSupport() {
	}

	/** A device as the app leaves it for a new user: no user, no language, no metadata, no role; the stand-in up. */
	static void freshDevice() {
		Host.backend();
		// PrefsCache keeps one instance for the JVM, so what an earlier test stored is still there.
		PrefsCache.getInstance().remove("user_data");
		PrefsCache.getInstance().remove("language");
		PrefsCache.getInstance().remove("meta_data");
		App.globalListener = null;
		while (Host.nextStarted() != null)
			;
		// ButterKnife ignores clicks until its posted "enable again" runs; a test that ended right after a click
		// (its looper reset before that ran) would leave every later ButterKnife click of the JVM ignored.
		try {
			Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Undoes the language the splash or the language screen chose, which the JVM would otherwise keep for later tests. */
	static void defaultLanguage() {
		PrefsCache.getInstance().remove("language");
		App.language = "english";
	}

	/** A tap: the main looper runs what is pending first (as between two taps of a person), then the view is clicked. */
	static void click(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		view.performClick();
	}

	/** What the splash and the language screen leave behind: the metadata cached and English chosen. */
	static void pastTheSplash() throws Exception {
		PrefsCache.getInstance().putObject(new Gson().fromJson(call("GET", "metadata", null), MetaDataModel.class), "meta_data");
		PrefsCache.getInstance().putString("language", "english");
	}

	static String newPhone() {
		return "2015" + String.format("%08d", numbers.getAndIncrement());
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

	/** A customer made directly at the stand-in with the given account ("Teachers/addTeacher", "parents/addParent", ...). */
	static LoginModel customer(String phone, String addAccount, String form) throws Exception {
		LoginModel user = new Gson().fromJson(call("GET", "customers/Register?phonenumber=" + phone, null), LoginModel.class);
		call("GET", "customers/verify?phonenumber=" + phone + "&vcode=" + Host.backend().verificationCode(phone), null);
		call("POST", addAccount, "CustomerId=" + user.getId() + "&" + form);
		return new Gson().fromJson(call("GET", "customers/getCustomerProfile?PhoneNumber=" + phone, null), LoginModel.class);
	}

	/** The welcome screen as the splash opens it. */
	static WelcomActivity welcome() {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), WelcomActivity.class).putExtra("activity", "splash"));
	}

	/** Types the number as a person would (0 and the national number) and continues to the code screen. */
	static AccountVerificationActivity codeScreen(WelcomActivity welcome, String phone) {
		((EditText) welcome.findViewById(R.id.user_phone)).setText("0" + phone.substring(2));
		click(welcome.findViewById(R.id.welcom_procced_btn));
		Activity next = Host.follow(10000);
		assertTrue(String.valueOf(next), next instanceof AccountVerificationActivity);
		return (AccountVerificationActivity) next;
	}

	/** Enters the code on a verification screen and presses Verify. */
	static void enterCode(Activity screen, String code) {
		((EditText) screen.findViewById(R.id.verification_vcode)).setText(code);
		click(screen.findViewById(R.id.verify_btn));
	}

	/** Opens a form field's list picker and taps the item with this text. */
	static void pick(Activity screen, int field, String item) {
		click(screen.findViewById(field));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.selection_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(list.getAdapter().getItem(i))) {
				shadowOf(list).performItemClick(i);
				return;
			}
		throw new AssertionError(item + " is not in the list");
	}

	static <T> T follow(Class<T> type) {
		Activity next = Host.follow(10000);
		assertNotNull("no screen opened", next);
		assertTrue(next.getClass().getSimpleName(), type.isInstance(next));
		return type.cast(next);
	}
}
