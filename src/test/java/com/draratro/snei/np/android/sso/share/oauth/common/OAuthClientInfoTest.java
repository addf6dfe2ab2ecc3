/*
 * Checks that OAuthClientInfo reports itself valid only while every constructor field is filled
 * in.
 */
package com.draratro.snei.np.android.sso.share.oauth.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OAuthClientInfoTest {

    @Test
    public void isValidNeedsAllFields() {
        OAuthClientInfo info = new OAuthClientInfo("id", "secret", "https://cert.vno.co.kr/cb", "svc");
        assertTrue(info.isValid());
        // Blanking just the secret is enough to make the info invalid, so an empty field counts as
        // missing.
        info.clientSecret = "";
        assertFalse(info.isValid());
    }
}
