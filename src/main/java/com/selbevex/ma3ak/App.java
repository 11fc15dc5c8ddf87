/*
 * Sets up process-wide state for the Android app. Before the base context attaches, it picks a
 * locale from the saved "language" preference and installs MultiDex. onCreate then stores the
 * Analytics instance and the application context, and installs a global Picasso that rewrites
 * image URIs. getTracker and getMediaCache build their objects lazily and rely on onCreate having
 * already run.
 */
package com.selbevex.ma3ak;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.selbevex.ma3ak.utilities.AppConstants;
import com.selbevex.ma3ak.utilities.LocaleHelper;
import com.selbevex.ma3ak.utilities.PrefsCache;
import com.selbevex.ma3ak.utilities.shared.state.BookAnnotationsListener;
import com.selbevex.ma3ak.utilities.shared.state.DownloadStatusChecker;
import com.selbevex.ma3ak.utilities.storage.files.StoragePaths;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;

public class App extends Application {
	
	private static GoogleAnalytics analytics;
	public static long startTime = 0;
	
	public static boolean isDebugMode = false;
	private static Tracker tracker;
	public static Context appContext;
	public static boolean isReady = false;
	public static String language = "english";
	public static long lastSyncTime = 0;
	public static int pageSize = 250;
	public static int thumbnailSize = 150;
	private static ExoDatabaseProvider mediaCache;
	public static AppConstants.UserRole globalListener;
	private static BookAnnotationsListener currentUser;
	public static DownloadStatusChecker sessionHolder = new DownloadStatusChecker();

	/**
	 * Creates the ExoDatabaseProvider on the first call and returns that same instance afterwards;
	 * it is built from appContext, which onCreate assigns, so the first call must come after
	 * onCreate.
	 */
	public static com.google.android.exoplayer2.database.DatabaseProvider getMediaCache() {
		if (mediaCache == null)
			mediaCache = new ExoDatabaseProvider(appContext);
		return mediaCache;
	}

	public static BookAnnotationsListener getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(BookAnnotationsListener user) {
		currentUser = user;
	}
    
	// Applies the saved language ("arabic" or English by default) to the base context
	@Override
    protected void attachBaseContext(Context base) {
        String lang = "";
    	try {
	        lang = PrefsCache.getInstance().getString("language");
	        // A missing preference counts as english; only the exact text arabic selects ar, so
	        // english, Arabic or any other value gets en.
	        if(lang == null)
				lang = "english";

			if (lang.equals("arabic")) {	        	
                super.attachBaseContext(LocaleHelper.setLocale(base, "ar"));
	        }else{
				super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
			}
		} catch (Exception e) {
			super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
		}
        MultiDex.install(this);
    }
    
	/**
	 * synchronized so two threads cannot both create a tracker; analytics is assigned in onCreate,
	 * and calling this earlier throws a NullPointerException.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}
	
	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		analytics = GoogleAnalytics.getInstance(this);
		appContext = this;
		// Images load from the file host the setting maps (StoragePaths.fileUrl), as downloads do. Set once per process.
		try {
			// The transformer runs on every request: one with no URI, such as a resource load,
			// passes through unchanged, and any other gets the URI StoragePaths.fileUrl returns
			// for its string form; the catch keeps an already installed singleton.
			Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> request.uri == null ? request
					: request.buildUpon().setUri(Uri.parse(StoragePaths.fileUrl(request.uri.toString()))).build()).build());
		} catch (IllegalStateException alreadySet) {
		}
	}
}
