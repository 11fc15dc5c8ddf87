/*
 * The start command's class (README): launches the app's launcher, SplashActivity, in its host here (Robolectric),
 * against the backend stand-in, lets the splash run, follows the screens the app opens, and prints the screen that
 * shows and its visible texts.
 */
package host;

import android.app.Activity;
import android.content.Intent;

import com.selbevex.ma3ak.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Host.backend();
		Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		for (Activity next; (next = Host.follow(8000)) != null; )
			screen = next;
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : Host.visibleTexts(screen))
			System.out.println("  " + text);
	}
}
