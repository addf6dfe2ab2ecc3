package com.draratro.snei.np.android.sso.share.duid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.draratro.snei.np.android.sso.share.util.ByteUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device id from Settings.Secure.ANDROID_ID: the lowercase hex of its SHA-256 digest.
 */
class AndroidIdDuidGenerator implements DuidGeneratorInterface {

    /**
     * Creates the generator while the device has an ANDROID_ID.
     */
    static class Creator implements DuidGeneratorInterface.Creator {
        @Override
        public String[] getNames() {
            return new String[] {"android_id"};
        }

        /**
         * Null when there is no ANDROID_ID, so the factory tries again on its next call.
         */
        @Override
        public DuidGeneratorInterface create(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                return null;
            }
            return new AndroidIdDuidGenerator(androidId);
        }
    }

    private final String androidId;

    AndroidIdDuidGenerator(String androidId) {
        this.androidId = androidId;
    }

    @Override
    public String generate() {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return ByteUtils.toHexString(md.digest(androidId.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
