/*
 * Spot-checks the small static helpers in the util package, one behaviour each. Robolectric
 * shadows stand in for the platform services: UserManager restrictions, ConnectivityManager
 * callbacks and granted permissions.
 */
package com.draratro.snei.np.android.sso.share.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;
import android.os.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bundleToStringMap() {
        Bundle b = new Bundle();
        b.putInt("a", 1);
        b.putString("b", null);
        // Values are turned into strings, and keys whose value is null are left out.
        assertEquals(Collections.singletonMap("a", "1"), BundleUtils.toStringMap(b));
    }

    @Test
    public void toHexString() {
        // Each byte becomes two lowercase hex digits, so -1 becomes "ff" and 0x0f keeps its
        // leading zero.
        assertEquals("0fa0ff", ByteUtils.toHexString(new byte[] {0x0f, (byte) 0xa0, -1}));
    }

    @Test
    public void sha1Fingerprint() throws Exception {
        // The fingerprint is the SHA-1 of the signature bytes as uppercase hex without separators.
        // The expected value is the SHA-1 of "abc".
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D",
                SignatureUtils.getSha1Fingerprint(new Signature("abc".getBytes("US-ASCII"))));
    }

    @Test
    public void serializationRoundTrip() throws Exception {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("x", "y"));
        assertEquals(list, SerializationUtils.deserialize(SerializationUtils.serialize(list)));
    }

    @Test
    public void copyAndCloseQuietly() throws Exception {
        byte[] data = new byte[10000];
        Arrays.fill(data, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy returns the number of bytes moved and writes them all.
        assertEquals(10000, IOUtils.copy(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());

        boolean[] closed = {false};
        // closeQuietly still calls close but swallows the IOException it throws, and it also
        // accepts null.
        IOUtils.closeQuietly(() -> {
            closed[0] = true;
            throw new IOException("x");
        });
        IOUtils.closeQuietly(null);
        assertTrue(closed[0]);
    }

    @Test
    public void waitUntilNotified() throws Exception {
        Object lock = new Object();
        boolean[] notified = {false};
        // The lock is held while the thread starts, so the thread cannot notify until
        // waitUntilNotified releases the lock by waiting.
        synchronized (lock) {
            new Thread(() -> {
                synchronized (lock) {
                    notified[0] = true;
                    lock.notifyAll();
                }
            }).start();
            FindBugsUtils.waitUntilNotified(lock);
        }
        assertTrue(notified[0]);
    }

    @Test
    public void accountModificationRestricted() {
        // The restriction is false by default and true once DISALLOW_MODIFY_ACCOUNTS is set for
        // the current user.
        assertFalse(EnvironmentUtils.isAccountModificationRestricted(app));
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE))
                .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
        assertTrue(EnvironmentUtils.isAccountModificationRestricted(app));
    }

    @Test
    public void observeConnectivityNeedsPermission() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without ACCESS_NETWORK_STATE no network callback is registered. After the permission is
        // granted, exactly one is.
        ConnectivityUtils.observeConnectivity(app);
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        ConnectivityUtils.observeConnectivity(app);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
    }
}
