/*
 * The host's part, here: Robolectric stands in for the Android device that would run the app. This class starts the
 * backend stand-in, points the app's setting ("ma3ak.server") at it, and does what the platform does when an
 * activity asks for another one: it starts it. It is not app code.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

public final class Host {
	private static BackendServer backend;

	private Host() {
	}

	/** Starts the backend stand-in once per JVM and points the app's setting at it. */
	public static synchronized BackendServer backend() {
		if (backend == null) {
			try {
				backend = BackendServer.start(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("ma3ak.server", backend.url());
		}
		return backend;
	}

	/** Runs the main looper (posted work and delayed work up to the step) until the condition holds. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** The next activity the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity the intent names, as the platform would, and returns it resumed and visible. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles until the app asks for another activity, then starts it; null when none is asked for in time. */
	public static Activity follow(long timeoutMs) {
		Intent[] next = new Intent[1];
		if (!idleUntil(() -> (next[0] = nextStarted()) != null, timeoutMs))
			return null;
		return start(next[0]);
	}

	/** The texts a person sees on the activity's screen, top to bottom. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				texts.add(text.toString().trim());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
