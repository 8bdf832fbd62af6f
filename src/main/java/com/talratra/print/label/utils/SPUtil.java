package com.talratra.print.label.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the UI language the user chose. It reads through the context it is given, so it works in
 * attachBaseContext before the application object is ready.
 */
public class SPUtil {

    private static final String FILE = "language";
    private static final String KEY_SELECT_LANGUAGE = "select_language";

    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /**
     * A LanguageUtils.LanguageType value, or 0 when none was chosen (the device language is used).
     */
    public int getSelectLanguage() {
        return preferences.getInt(KEY_SELECT_LANGUAGE, 0);
    }

    public void saveLanguage(int languageType) {
        preferences.edit().putInt(KEY_SELECT_LANGUAGE, languageType).commit();
    }
}
