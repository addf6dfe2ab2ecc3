package com.draratro.snei.np.android.sso.share.duid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DuidGeneratorFactoryTest {
    @Test
    public void generatorAppearsOnceAndroidIdIsSet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(DuidGeneratorFactory.getInstance(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("9774d56d682e549c".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%064x", new BigInteger(1, digest)),
                DuidGeneratorFactory.getInstance(app).generate());
        assertEquals(Collections.singleton("android_id"), DuidGeneratorFactory.getNames());
    }
}
