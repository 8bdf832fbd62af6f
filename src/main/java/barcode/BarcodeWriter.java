/*
 * Base for barcode writers: subclasses turn text into an EncodeResult through encode, after
 * mapping null or empty input through normalizeContents. They share a hints map that
 * ensureCharacterSet fills in on first need. Static helpers sit alongside: they read typed values
 * from ResourceTable with defaults, register and unregister broadcast receivers through
 * reflection, copy a Message together with its Bundle, and render a BitGrid into a Bitmap.
 * EncodeRequest carries the contents, target format and option flags for one encode.
 */
package barcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.syrovia.barcode.BarcodeType;
import com.syrovia.barcode.EncodeOption;
import com.syrovia.common.IntValue;
import com.syrovia.common.ReflectionUtil;
import com.syrovia.common.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import grid.BitGrid;
import resource.ResourceTable;

public abstract class BarcodeWriter {
    /**
     * Never null. When a map is given it is stored as is, not copied, so puts and removes made by
     * writers show up in the caller's map.
     */
    protected final Map<EncodeOption, Object> hints;

    /**
     * Every constructor ends in the six-argument one. The copy constructors keep the source's
     * other fields and either replace the format or contents, or set withStartStop.
     */
    public static class EncodeRequest {
        private BarcodeType format;
        public final String contents;
        public final boolean hasHumanText;
        public final boolean hasQuietZone;
        private boolean withChecksum;
        private boolean withStartStop;

        public EncodeRequest(BarcodeType type, String contents) {
            this(type, contents, false, false, false, false);
        }

        // Copies a message together with its data bundle
        public static Message copyMessage(Message message) {
            Message obtain;
            if (message == null) {
                return null;
            }
            // The bundle is detached before Message.obtain and then re-attached to both messages,
            // so the original and the copy share one Bundle instance instead of obtain making its
            // own copy.
            Bundle bundle = message.peekData();
            message.setData(null);
            obtain = Message.obtain(message);
            message.setData(bundle);
            if (obtain == null) {
                return null;
            }
            obtain.setData(bundle);
            return obtain;
        }

        // Sets or clears flag 0x1000
        public static int setFlag(int flags, int ignored, boolean enabled) {
            // The second argument is not read and only bit 0x1000 changes, e.g. setFlag(0x1, 0,
            // true) gives 0x1001 and setFlag(0x1001, 0, false) gives 0x1.
            return enabled ? flags | 0x1000 : flags & ~0x1000;
        }

        public EncodeRequest(BarcodeType type, String contents, boolean flag, boolean quietZone, boolean humanText) {
            this(type, contents, false, false, quietZone, humanText);
        }

        public EncodeRequest(BarcodeType type, String contents, boolean withChecksum, boolean withStartStop, boolean hasQuietZone, boolean hasHumanText) {
            this.format = type;
            this.contents = contents;
            this.withChecksum = withChecksum;
            this.withStartStop = withStartStop;
            this.hasQuietZone = hasQuietZone;
            this.hasHumanText = hasHumanText;
        }

        public EncodeRequest(EncodeRequest encodeRequest, BarcodeType type) {
            this(type, encodeRequest.contents, encodeRequest.withChecksum, encodeRequest.withStartStop, encodeRequest.hasQuietZone, encodeRequest.hasHumanText);
        }

        public EncodeRequest(EncodeRequest encodeRequest, boolean flag) {
            // Copies the request with withStartStop set to true.
            this(encodeRequest.format, encodeRequest.contents, encodeRequest.withChecksum, true, encodeRequest.hasQuietZone, encodeRequest.hasHumanText);
        }

        public EncodeRequest(EncodeRequest encodeRequest, String contents, boolean flag) {
            this(encodeRequest.format, contents, encodeRequest.withChecksum, true, encodeRequest.hasQuietZone, encodeRequest.hasHumanText);
        }

        public EncodeRequest(EncodeRequest encodeRequest, String contents, boolean withChecksum, boolean flag) {
            // Replaces contents and checksum and sets withStartStop to false.
            this(encodeRequest.format, contents, withChecksum, false, encodeRequest.hasQuietZone, encodeRequest.hasHumanText);
        }
    }

    public abstract EncodeResult encode(String content, int width, int height);

    protected abstract String normalizeContents(String content);

    protected BarcodeWriter(Map<EncodeOption, Object> map) {
        this.hints = map == null ? new HashMap() : map;
    }

    protected Map<EncodeOption, Object> ensureCharacterSet(String content) {
        // The charset is chosen only once: after CHARACTER_SET is in hints, put there by a caller
        // or by an earlier call, later content is not checked again. Empty content keeps
        // ISO-8859-1, and so does 'é' (U+00E9), while '€' (U+20AC) selects UTF-8.
        if (!this.hints.containsKey(EncodeOption.CHARACTER_SET)) {
            String normalized = normalizeContents(content);
            // Content with characters above Latin-1 needs UTF-8
            boolean latinOnly = true;
            // Characters outside the Basic Multilingual Plane arrive as surrogate pairs, which
            // fall inside this range and so also select UTF-8.
            if (!TextUtils.isEmpty(normalized) && Pattern.compile("[Ā-\uffff]").matcher(normalized).find()) {
                latinOnly = false;
            }
            if (latinOnly) {
                this.hints.put(EncodeOption.CHARACTER_SET, "ISO-8859-1");
            } else {
                this.hints.put(EncodeOption.CHARACTER_SET, "UTF-8");
            }
        }
        return this.hints;
    }

    public static boolean getBooleanResource(int i, boolean z) {
        // Parsing is left to StringUtil.parseBoolean, with z as the default.
        return StringUtil.parseBoolean(ResourceTable.get(i), z);
    }

    public static int resolveIntResource(int i, int i2) {
        String value = ResourceTable.get(i);
        // Unlike getStringResource, an empty value counts as missing here, and an unparsable one
        // also yields i2.
        if (TextUtils.isEmpty(value)) {
            return i2;
        }
        IntValue parsed = IntValue.parse(value);
        return parsed == null ? i2 : parsed.value;
    }

    public static String getStringResource(int i, String str) {
        String value = ResourceTable.get(i);
        // Only null falls back to str; an empty string is returned as is.
        return value == null ? str : value;
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        Object result;
        if (!(context == null || broadcastReceiver == null)) {
            // The method is looked up by name and parameter types on the runtime class of context.
            // The result is null when the lookup finds nothing or when the call returns anything
            // but an Intent, which includes null for a filter with no sticky broadcast.
            Method method = ReflectionUtil.findMethod(context.getClass(), "registerReceiver", BroadcastReceiver.class, IntentFilter.class);
            if (method == null) {
                return null;
            }
            result = ReflectionUtil.invoke(method, context, broadcastReceiver, intentFilter);
            if (result instanceof Intent) {
                return (Intent) result;
            }
        }
        return null;
    }

    public static void unregisterReceiverCompat(Context context, BroadcastReceiver broadcastReceiver) {
        if (context != null && broadcastReceiver != null) {
            // If no matching method is found on the context's class, nothing happens.
            Method method = ReflectionUtil.findMethod(context.getClass(), "unregisterReceiver", BroadcastReceiver.class);
            if (method == null) {
                return;
            }
            ReflectionUtil.invoke(method, context, broadcastReceiver);
        }
    }

    public static Bitmap toBitmap(BitGrid bitMatrix) {
        int f = bitMatrix.getWidth();
        int g = bitMatrix.getHeight();
        // Pixels are stored row by row, so cell (x, y) lands at index y * width + x; in a 3-wide
        // grid, cell (2, 1) goes to index 5.
        int[] iArr = new int[(f * g)];
        for (int i = 0; i < g; i++) {
            int i2 = i * f;
            for (int i3 = 0; i3 < f; i3++) {
                // ARGB ints: set cells become opaque black (-16777216 is 0xFF000000) and clear
                // cells white (-1).
                iArr[i2 + i3] = bitMatrix.get(i3, i) ? -16777216 : -1;
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(f, g, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows.
        createBitmap.setPixels(iArr, 0, f, 0, 0, f, g);
        return createBitmap;
    }
}
