/*
 * Hands out a DUID generator and its names, using only the first entry of a fixed creator array.
 * getInstance keeps the first creator's generator in a static field and returns that same object
 * on later calls. getNames asks the same creator for its name list.
 */
package com.draratro.snei.np.android.sso.share.duid;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DuidGeneratorFactory {

    private static final DuidGeneratorInterface.Creator[] CREATORS = new DuidGeneratorInterface.Creator[] {
            new AndroidIdDuidGenerator.Creator(),
    };

    private static DuidGeneratorInterface instance = null;

    public static DuidGeneratorInterface getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        if (CREATORS.length > 0) {
            // If create returns null, nothing is cached, and the next call asks the creator again.
            instance = CREATORS[0].create(context);
            return instance;
        }

        return null;
    }

    public static Set<String> getNames() {
        Set<String> names = new HashSet<String>();
        if (CREATORS.length > 0) {
            String[] array = CREATORS[0].getNames();
            if (array != null) {
                names.addAll(Arrays.asList(array));
            }
        }
        return names;
    }
}
