package com.talratra.print.label.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonCheckUtils {
    /**
     * Any parse exception or null element gives false. True requires the parsed element to be a JSON object.
     */
    public static boolean isJson(String content) {
        JsonParser jsonParser;
        try {
            jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(content);
            if (jsonElement == null) {
                return false;
            }
            if (!jsonElement.isJsonObject()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
