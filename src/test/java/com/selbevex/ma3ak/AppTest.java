package com.selbevex.ma3ak;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

/** A test of the app's screens. The platform installs the app's content providers (Picasso's) before the app starts; here the test does. */
public abstract class AppTest {

	@Before
	public void installProviders() {
		Robolectric.setupContentProvider(PicassoProvider.class);
	}
}
