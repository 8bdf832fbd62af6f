/*
 * Builds a fixed table of ten supported UI languages and works out which one the app should use.
 * The static block fills languageDataList from parallel arrays, and every lookup scans that list.
 * getSetLanguageLocale takes the selection stored through SPUtil and falls back to a mapped system
 * locale. getLanguageTypeNewString turns that locale into a language tag, and
 * setApplicationLanguage or setLocal apply it to resources. getCountry and getLocale read the
 * device region and system locale without regard to the stored choice.
 */
package com.talratra.print.label.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.IntDef;
import androidx.core.os.ConfigurationCompat;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.entity.LanguageData;
import com.talratra.print.label.lemin.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {
    /**
     * Filled once by the static block with ten entries in LanguageType order. Lookups here scan it
     * linearly, and because it is public and mutable, entries added elsewhere also take part.
     */
    public static List<LanguageData> languageDataList = new ArrayList<>();

    private LanguageUtils() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private final static LanguageUtils instance = new LanguageUtils();
    }

    public static LanguageUtils getInstance() {
        return SingletonHolder.instance;
    }

    static {
        // The five arrays are parallel, so index i in each describes the same language, and a new
        // language needs one element at the same position in every array. The loop runs over
        // type.length, so a shorter array throws during class initialization. For example, index 1
        // gives type 2, Locale.TAIWAN and header "zh-Hant".
        int[] type = {
                LanguageType.Simplified_Chinese,
                LanguageType.Traditional_Chinese,
                LanguageType.English,
                LanguageType.Japanese,
                LanguageType.KOREAN,
                LanguageType.French,
                LanguageType.German,
                LanguageType.Italian,
                LanguageType.Russia,
                LanguageType.Spanish,

        };
        Locale[] locale = new Locale[]{
                Locale.CHINA, Locale.TAIWAN, Locale.ENGLISH, Locale.JAPANESE, Locale.KOREAN, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("ru"), new Locale("es")
        };
        int[] likeLanguageName = new int[]{
                R.string.language_zn_china,
                R.string.language_zh_tw,
                R.string.language_en,
                R.string.language_jp,
                R.string.language_ko,
                R.string.language_fr,
                R.string.language_de,
                R.string.language_it,
                R.string.language_ru,
                R.string.language_es,
        };
        String[] name = {
                "Simplified Chinese",
                "Traditional Chinese",
                "English",
                "Japanese",
                "KOREAN",
                "FRENCH",
                "GERMAN",
                "ITALIAN",
                "Russia",
                "SPANISH",
        };

        String[] httpHeader = {
                "zh-Hans",
                "zh-Hant",
                "en",
                "ja",
                "ko",
                "fr",
                "de",
                "it",
                "ru",
                "es"
        };

        LanguageData data = null;
        for (int i = 0; i < type.length; i++) {
            data = new LanguageData(type[i], likeLanguageName[i], name[i], false, locale[i], httpHeader[i]);
            languageDataList.add(data);
        }
    }

    @IntDef({
            LanguageType.Simplified_Chinese,
            LanguageType.Traditional_Chinese,
            LanguageType.English,
            LanguageType.Japanese,
            LanguageType.KOREAN,
            LanguageType.French,
            LanguageType.German,
            LanguageType.Italian,
            LanguageType.Russia,
            LanguageType.Spanish,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LanguageType {
        // Values start at 1 and follow the order of the arrays in the static block.
        // getSetLanguageLocale compares them with the stored selection.
        int Simplified_Chinese = 1;
        int Traditional_Chinese = 2;
        int English = 3;
        int Japanese = 4;
        int KOREAN = 5;
        int French = 6;
        int German = 7;
        int Italian = 8;
        int Russia = 9;
        int Spanish = 10;
    }


    /**
     * Prefers the SIM's country code, then the system locale's country, then an empty string.
     * Uppercasing with Locale.US keeps the result independent of the default locale, so "tr"
     * always becomes "TR".
     */
    public static String getCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = getLocale().getCountry();
        }
        if (TextUtils.isEmpty(country)) {
            country = "";
        }
        return country.toUpperCase(Locale.US);
    }

    /**
     * Returns the tag of the list entry whose locale equals the effective locale; for example,
     * Locale.JAPANESE gives "ja". If no entry is equal, "en" is returned.
     */
    public static String getLanguageTypeNewString() {
        Locale locale = getSetLanguageLocale(Utils.getApp().getApplicationContext());
        for (LanguageData languageData :
                languageDataList) {
            if (locale.equals(languageData.getLocale())) {
                return languageData.getHttpHeader();
            }
        }
        return "en";
    }

    /**
     * Reads the first locale of the system-wide configuration, not the app's possibly overridden
     * one. Any exception falls back to the JVM default locale.
     */
    public static Locale getLocale() {
        Locale locale;
        try {
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * The loop does not break, so the last entry whose type equals the stored selection wins;
     * types are unique, so at most one matches. A stored value that matches no type leaves locale
     * null, and the mapped system locale is used.
     */
    public static Locale getSetLanguageLocale(Context context) {
        Locale locale = null;
        for (LanguageData data : languageDataList) {
            if (SPUtil.getInstance(context).getSelectLanguage() == data.getType()) {
                locale = data.getLocale();
            }
        }
        if (locale == null) {
            locale = getSystemLocale();
        }
        return locale;
    }

    /**
     * Maps the device's first preferred locale onto one of the ten supported locales, testing its
     * language tag in a fixed order where the first match wins. Hant is checked before Hans, so
     * "zh-Hant-TW" gives Locale.TAIWAN. Plain "zh-CN" matches by equality with Locale.CHINA. Tags
     * are tested by substring, so "fr-CA" gives Locale.FRENCH. Anything unmatched becomes
     * Locale.ENGLISH.
     */
    private static Locale getSystemLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if (locale.toLanguageTag().contains("Hant") || locale.equals(Locale.TAIWAN)) {
            locale = Locale.TAIWAN;
        } else if (locale.toLanguageTag().contains("Hans") || locale.equals(Locale.CHINA)) {
            locale = Locale.CHINA;
        } else if (locale.toLanguageTag().contains("ja") || locale.equals(Locale.JAPANESE)) {
            locale = Locale.JAPANESE;
        } else if (locale.toLanguageTag().contains("ko") || locale.equals(Locale.KOREAN)) {
            locale = Locale.KOREAN;
        } else if (locale.toLanguageTag().contains("fr") || locale.equals(Locale.FRENCH)) {
            locale = Locale.FRENCH;
        } else if (locale.toLanguageTag().contains("de") || locale.equals(Locale.GERMAN)) {
            locale = Locale.GERMAN;

        } else if (locale.toLanguageTag().contains("it") || locale.equals(Locale.ITALIAN)) {
            locale = Locale.ITALIAN;
        } else if (locale.toLanguageTag().contains("ru") || locale.equals(new Locale("ru"))) {
            locale = new Locale("ru");
        } else if (locale.toLanguageTag().contains("es") || locale.equals(new Locale("es"))) {
            locale = new Locale("es");
        } else {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    /**
     * Edits the application context's shared Resources configuration in place, so later lookups
     * through it use the resolved locale. On API 24 and above it also sets the process-wide
     * default LocaleList and Locale.
     */
    public static void setApplicationLanguage(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(config, dm);
    }


    /**
     * Works on a copy of the configuration, so the passed context's resources are not changed, and
     * the locale reaches callers only through the returned context. Locale.setDefault still
     * changes the process-wide default.
     */
    private static Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        context = context.createConfigurationContext(configuration);
        return context;
    }

    public static Context setLocal(Context context) {
        return updateResources(context, getSetLanguageLocale(context));
    }
}
