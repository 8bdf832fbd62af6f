/*
 * Formats byte ranges as hex text and decodes a prefixed Base64 factory code into fixed label and
 * printer fields.
 */
package app.printer.bluetooth;

import android.util.Log;

import com.syrovia.common.ByteUtils;
import com.syrovia.common.StringUtils;

import java.util.Base64;

public final class HexUtils {
    /**
     * Covers buff[offset] to buff[end - 1], with end exclusive. Returns null only for a null
     * array, and returns just the prefix, or an empty string, when end is not above offset.
     */
    public static String toHex(byte[] buff, int offset, int end, boolean hex0x) {
        if (buff == null)
            return null;
        StringBuilder buffer = new StringBuilder();
        if (hex0x) {
            buffer.append("0x");
        }
        // Bytes from end - 1 down to offset, last byte first
        for (int i = end - 1; i >= offset; --i) {
            buffer.append(ByteUtils.toHexString(buff[i]));
        }

        return buffer.toString();
    }
    public static final class FactoryInfo {
        public short type;
        public short width;
        public short height;
        public short offsetX;
        public short offsetY;
        public String name;
        public char flag;
        public short checksum;

        /**
         * Rejects empty codes, codes under 16 characters and codes not starting with NT. The whole
         * string, prefix included, is then Base64-decoded and must give at least 14 bytes with two
         * fixed leading bytes; otherwise the result is null.
         */
        public static FactoryInfo parse(String code) {
            if (StringUtils.isEmpty(code)) {
                return null;
            }
            if (code.length() < 16) {
                return null;
            }

            if (code.charAt(0) != 'N' || code.charAt(1) != 'T') {
                return null;
            }

            try {
                byte[] buff = Base64.getDecoder().decode(code);

                if (buff == null || buff.length < 14 || buff[0] != 0x35 || buff[1] != 0x33) {
                    return null;
                }

                FactoryInfo info = new FactoryInfo();
                info.type = (short) (buff[2] & 0xFF);
                // Width and offsetX are stored in units of 20: a byte of 16 gives 320, and the
                // largest byte, 255, gives 5100, which still fits a short.
                info.width = (short) ((buff[3] & 0xFF) * 20);
                info.height = (short) (buff[4] & 0xFF);
                info.offsetX = (short) ((buff[5] & 0xFF) * 20);
                info.offsetY = (short) (buff[6] & 0xFF);
                // Bytes 7 to 10, in reverse order, form the name.
                info.name = toHex(buff, 7, 11, false);
                // The byte is sign-extended, so values from 0x80 up become chars from 0xFF80.
                info.flag = (char) buff[11];
                info.checksum = (short) ByteUtils.toWord(buff[12], buff[13]);
                return info;
            } catch (Throwable e) {
                Log.i("", "DetongFactoryInfo.valueOf() exception!");
            }

            return null;
        }
    }
}
