/*
 * Turns an Android Bundle into a map from each key to the string form of its value. Keys whose
 * value is null are left out, and a null bundle yields an empty map.
 */
package com.draratro.snei.np.android.sso.share.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class BundleUtils {
    public static Map<String, String> toStringMap(Bundle bundle) {
        Map<String, String> stringMap = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    stringMap.put(key, String.valueOf(value));
                }
            }
        }
        return stringMap;
    }
}
