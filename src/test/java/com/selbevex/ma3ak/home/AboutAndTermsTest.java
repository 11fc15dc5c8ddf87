/*
 * Runs as a guest: opens the about page from the home menu and checks its vision and mission
 * texts, then opens the terms page. The terms fragment is found by its tag, its web view must have
 * been loaded with the terms HTML string resource, and pressing accept must remove the fragment
 * once the main looper has run.
 */
package com.selbevex.ma3ak.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selbevex.ma3ak.AppTest;
import com.selbevex.ma3ak.R;
import com.selbevex.ma3ak.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: about shows the vision and mission from the metadata; the terms page shows the terms until accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AboutAndTermsTest extends AppTest {

	@Test
	public void aboutAndTheTermsShow() throws Exception {
		HomeTestSupport.guest();
		HomeActivity home = HomeTestSupport.startHome();
		HomeTestSupport.tapMenu(home, R.id.nav_about);
		assertEquals("Learning that goes with every student.", ((TextView) home.findViewById(R.id.our_vision_body)).getText().toString());
		assertEquals("School books with lessons, exercises and exams in one place.", ((TextView) home.findViewById(R.id.our_mission_body)).getText().toString());

		HomeTestSupport.tapMenu(home, R.id.nav_terms);
		Fragment terms = home.getSupportFragmentManager().findFragmentByTag("terms");
		WebView page = terms.getView().findViewById(R.id.webview);
		// The shadow records the data passed to loadDataWithBaseURL, so the loaded HTML can be
		// compared with the string resource.
		assertEquals(home.getString(R.string.terms_and_conditions_html), shadowOf(page).getLastLoadDataWithBaseURL().data);
		terms.getView().findViewById(R.id.accept).performClick();
		// Idling the main looper runs the work left pending by the click before the tag is looked
		// up again, and the lookup must then find nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("terms"));
	}
}
