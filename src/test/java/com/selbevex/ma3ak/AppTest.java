package com.selbevex.ma3ak;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A test of the app's screens. The platform installs the app's content providers (Picasso's) before the app starts; here
 * the test does. Each test has folders of its own, as a new device would, but the JVM keeps statics: FileProvider's
 * roots, read from the first test that used it, are read anew.
 */
public abstract class AppTest {

	@Before
	public void installProviders() throws ReflectiveOperationException {
		Robolectric.setupContentProvider(PicassoProvider.class);
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}
}
