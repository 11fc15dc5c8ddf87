/*
 * Keeps the chosen UI language in default SharedPreferences and applies it to a Context.
 * applySavedLocale and setLocale read the saved code, falling back to the device language or a
 * given default. updateLocale then saves it again, sets App.language and rebuilds the
 * configuration by API level. Callers must use the returned Context, since on Android 7 and later
 * the change lives only in that new context.
 */
package com.selbevex.ma3ak.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.selbevex.ma3ak.App;

import java.util.Locale;

public class LocaleHelper {
    private static String getSavedLanguage(Context context, String defaultLanguage) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String language = prefs.getString("Locale.Helper.Selected.Language", defaultLanguage);
        return language;
    }

    public static Context applySavedLocale(Context context) {
        String savedLanguage = getSavedLanguage(context, Locale.getDefault().getLanguage());
        return updateLocale(context, savedLanguage);
    }

    public static Context setLocale(Context context, String defaultLanguage) {
        String newLanguage = getSavedLanguage(context, defaultLanguage);
        return updateLocale(context, newLanguage);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    private static void setAppLanguage(String newLanguage) {
        // Only the exact code "ar" maps to arabic; any other code becomes english.
        App.language = newLanguage.contentEquals("ar") ? "arabic" :  "english";
    }

    public static Context updateLocale(Context context, String newLanguage) {
        persistLanguage(context, newLanguage);
        setAppLanguage(newLanguage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateConfigurationContext(context, newLanguage);
        } else {
            return updateLegacyLocale(context, newLanguage);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateConfigurationContext(Context ctx, String newLanguage) {
        Locale locale = new Locale(newLanguage);
        // Also changes the process-wide default Locale, which affects formatting done outside this
        // context.
        Locale.setDefault(locale);

        android.content.res.Configuration config = ctx.getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return ctx.createConfigurationContext(config);
    }

    /**
     * Before Android 7 the shared Resources configuration is updated in place, so the same Context
     * is returned. setLayoutDirection exists only from API 17.
     */
    private static Context updateLegacyLocale(Context ctx, String newLanguage) {
        Locale locale = new Locale(newLanguage);
        Locale.setDefault(locale);

        Resources res = ctx.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
        return ctx;
    }
}
