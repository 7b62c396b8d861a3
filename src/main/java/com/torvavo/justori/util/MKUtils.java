package com.torvavo.justori.util;

/**
 * The UI language code in use. Activities set it from their stored setting in onCreate and read it
 * in attachBaseContext, which runs first, so that read sees the code the last screen set.
 */
public final class MKUtils {
    public static String selectedLanguage = "en";

    private MKUtils() {
    }

    public static String getSelectedLanguage() {
        return selectedLanguage;
    }

    public static void setSelectedLanguage(String language) {
        selectedLanguage = language;
    }
}
