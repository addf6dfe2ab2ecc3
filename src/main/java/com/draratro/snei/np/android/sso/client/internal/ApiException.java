/*
 * Wraps a Bundle of extra data in a checked exception by copying the given bundle's entries into
 * its own.
 */
package com.draratro.snei.np.android.sso.client.internal;

import android.os.Bundle;

public class ApiException extends Exception {
    public final Bundle extras = new Bundle();

    public ApiException(Bundle value) {
        this.extras.putAll(value);
    }
}
