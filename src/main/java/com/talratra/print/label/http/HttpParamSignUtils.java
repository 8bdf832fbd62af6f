/*
 * Builds a lowercase hex MD5 signature over a parameter map: values joined in ascending key order,
 * a fixed suffix appended, then hashed.
 */
package com.talratra.print.label.http;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpParamSignUtils {

    public static String getSignMd5(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting makes the result independent of map order. Keys are not hashed, so {a=1,b=2} and
        // {x=1,y=2} both sign "12" plus the suffix, and a null value adds the text null.
        Collections.sort(keys);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys) {
            stringBuilder.append(map.get(key));
        }
        stringBuilder.append("YOUR_SIGN_SECRET");
        return EncryptUtils.encryptMD5ToString(stringBuilder.toString()).toLowerCase();
    }
}
