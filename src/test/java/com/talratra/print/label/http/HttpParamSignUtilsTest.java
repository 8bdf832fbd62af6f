/*
 * Checks HttpParamSignUtils.getSignMd5 against an MD5 computed here: the parameter values are
 * joined in sorted key order with the secret appended, and changing one value must change the
 * result.
 */
package com.talratra.print.label.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpParamSignUtilsTest {

    /**
     * BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 hex digits,
     * so a digest whose first byte is 0x0F still begins with "0f".
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signsValuesInKeyOrderWithTheSecret() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000000");
        params.put("code", "1234");
        params.put("area", "86");
        // values joined in sorted key order (area, code, mobile), then the secret
        assertEquals(md5("86" + "1234" + "13800000000" + "YOUR_SIGN_SECRET"), HttpParamSignUtils.getSignMd5(params));
        // Only a value changes here, not a key, so this shows that values are part of the sign.
        params.put("code", "1235");
        assertNotEquals(md5("86" + "1234" + "13800000000" + "YOUR_SIGN_SECRET"), HttpParamSignUtils.getSignMd5(params));
    }
}
