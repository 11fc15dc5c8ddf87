/*
 * Exercises the splash on a reset device, plus the language screen. The tests cover a first run
 * that caches metadata, a backend that cannot be reached, a forced update and the choice of
 * language. Backend settings and the server address are changed per test and put back in finally
 * blocks, and an @After restores the default language, so later tests see the normal setup.
 */
package com.selbevex.ma3ak.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.selbevex.ma3ak.App;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.TestScreens;
import com.selbevex.ma3ak.mvp.model.MetaDataModel;
import com.selbevex.ma3ak.ui.activities.ForceUpdateActivity;
import com.selbevex.ma3ak.ui.activities.InterfaceLanguageActivity;
import com.selbevex.ma3ak.ui.activities.SplashActivity;
import com.selbevex.ma3ak.ui.activities.WelcomActivity;
import com.selbevex.ma3ak.utilities.MessageDialog;
import com.selbevex.ma3ak.utilities.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Locale;

import host.Host;

/** Jobs 1-3: the splash on a first run, with the backend down, with a forced update; choosing the language. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void freshDevice() {
		// Only the reset happens here; the splash is what these tests drive.
		StartTestSupport.freshDevice();
	}

	@After
	public void defaultLanguage() {
		// Puts the default language back so the Arabic locale chosen in one test does not carry
		// into the next.
		StartTestSupport.defaultLanguage();
	}

	private static SplashActivity splash() {
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
	}

	@Test
	public void firstRunCachesTheMetadataAndOpensTheLanguageScreen() {
		splash();
		InterfaceLanguageActivity language = StartTestSupport.follow(InterfaceLanguageActivity.class);
		// The metadata is cached under meta_data; its first grade is checked.
		MetaDataModel meta = PrefsCache.getInstance().getObject("meta_data", MetaDataModel.class);
		assertEquals("First Preparatory", meta.getGradesDTOS().get(0).getName());
		// Both language choices must be shown on the language screen.
		assertTrue(Host.visibleTexts(language).containsAll(Arrays.asList("العربية", "English")));
	}

	@Test
	public void backendDownShowsTheReconnectDialogWhichRetries() throws Exception {
		// The server address is saved so it can be put back.
		String server = System.getProperty("ma3ak.server");
		int closedPort;
		// The port is bound and then released when the block ends, leaving an address that nothing
		// listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("ma3ak.server", "http://127.0.0.1:" + closedPort + "/");
		try {
			splash();
			// Waits up to 10 s for a MessageDialog to be showing.
			assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
		} finally {
			// The address is restored before the dialog is confirmed, so the retry reaches the
			// working backend.
			System.setProperty("ma3ak.server", server);
		}
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(dialog.getContext().getString(R.string.error), TestScreens.titleOf(dialog));
		assertEquals(dialog.getContext().getString(R.string.reconnect), ((TextView) dialog.findViewById(R.id.confirm_button)).getText().toString());
		// The failed start caches no metadata.
		assertNull(PrefsCache.getInstance().getString("meta_data"));
		// Confirming the dialog retries, and the retry leads to the language screen.
		TestScreens.confirm();
		StartTestSupport.follow(InterfaceLanguageActivity.class);
	}

	@Test
	public void aNewerRequiredVersionOpensTheForcedUpdateWhoseButtonOpensTheStore() {
		// The required version is raised above the app's and updating is turned on, which forces
		// the update screen.
		Host.backend().setSetting("AndroidAppVersionKey", "19");
		Host.backend().setSetting("AndroidAppEnableUpdate", "1");
		try {
			splash();
			ForceUpdateActivity update = StartTestSupport.follow(ForceUpdateActivity.class);
			// The update screen must stay open, with nothing else started.
			assertTrue(Host.nextStarted() == null && !update.isFinishing());
			StartTestSupport.click(update.findViewById(R.id.btnUpdate));
			Intent store = Host.nextStarted();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// The button opens the store page for the app's package.
			assertEquals(Uri.parse("market://details?id=com.selbevex.ma3ak"), store.getData());
			Host.idleUntil(() -> false, 200); // lets ButterKnife take clicks again
		} finally {
			// The settings are put back so later tests see no forced update.
			Host.backend().setSetting("AndroidAppVersionKey", "18");
			Host.backend().setSetting("AndroidAppEnableUpdate", "0");
		}
	}

	@Test
	public void choosingArabicStoresAndAppliesItAndMirrorsWelcomeAndEnglishDoesNot() {
		InterfaceLanguageActivity language = Host.start(new Intent(RuntimeEnvironment.getApplication(), InterfaceLanguageActivity.class));
		StartTestSupport.click(language.findViewById(R.id.inter_lang_arabic_lable));
		// The choice is stored, copied to App.language, and applied to both the default locale and
		// the activity's configuration.
		assertEquals("arabic", PrefsCache.getInstance().getString("language"));
		assertEquals("arabic", App.language);
		assertEquals("ar", Locale.getDefault().getLanguage());
		assertEquals("ar", language.getResources().getConfiguration().getLocales().get(0).getLanguage());
		WelcomActivity welcome = StartTestSupport.follow(WelcomActivity.class);
		// Welcome shows its prompt in the chosen language.
		assertTrue(Host.visibleTexts(welcome).contains("أدخل رقم هاتفك المحمول لتسجيل الدخول أو إنشاء حساب"));
		// The window is mirrored to right-to-left, but the phone field stays left-to-right.
		assertEquals(View.LAYOUT_DIRECTION_RTL, welcome.getWindow().getDecorView().getLayoutDirection());
		assertEquals(View.LAYOUT_DIRECTION_LTR, welcome.findViewById(R.id.user_phone).getLayoutDirection());

		language = Host.start(new Intent(RuntimeEnvironment.getApplication(), InterfaceLanguageActivity.class));
		StartTestSupport.click(language.findViewById(R.id.inter_lang_english_lable));
		welcome = StartTestSupport.follow(WelcomActivity.class);
		// After English is chosen, welcome is laid out left-to-right again.
		assertEquals(View.LAYOUT_DIRECTION_LTR, welcome.getWindow().getDecorView().getLayoutDirection());
	}
}
