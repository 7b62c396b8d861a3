package com.torvavo.justori.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies a language code to a context's resources. The chosen code itself is kept by the screens
 * under "selectedLanguage" in "MyPrefSettings".
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /** Makes the language the default locale and the locale of the context's resources. */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    /** The language code stored in the settings, "en" when none is stored. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences("MyPrefSettings", Context.MODE_PRIVATE).getString("selectedLanguage", "en");
    }

    /** A context for attachBaseContext whose resources use the language. */
    public static ContextWrapper wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
