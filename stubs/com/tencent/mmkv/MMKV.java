// Stand-in for MMKV (key-value store with native code): keeps the values in SharedPreferences, a Parcelable as Base64 of its parcel bytes.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.lang.reflect.Field;

public class MMKV {

    private static Context appContext;

    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    /**
     * Looked up on every use, so a store kept by a caller follows the context of the latest
     * initialize.
     */
    private SharedPreferences preferences() {
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        // The path is returned as MMKV returns its root directory, but this stub writes nothing
        // there: the values go to the SharedPreferences file named by the store.
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV("mmkv.default");
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return preferences().edit().remove(key).commit();
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            String text = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            return preferences().edit().putString(key, text).commit();
        } finally {
            parcel.recycle();
        }
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = preferences().getString(key, null);
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creatorOf(tClass).createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> Parcelable.Creator<T> creatorOf(Class<T> tClass) {
        try {
            Field field = tClass.getField("CREATOR");
            return (Parcelable.Creator<T>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Parcelable protocol requires a CREATOR: " + tClass.getName(), e);
        }
    }
}
