package com.draratro.snei.np.android.sso.share.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonReasonCodeTest {

    @Test
    public void isKnownReason() {
        assertTrue(CommonReasonCode.isKnownReason(-2147282870));
        assertTrue(CommonReasonCode.isKnownReason(-2146500607));
        assertTrue(CommonReasonCode.isKnownReason(-2146238358));
        assertFalse(CommonReasonCode.isKnownReason(-1895825153));
    }

    @Test
    public void specFlag() {
        assertTrue(CommonReasonCodeSpec.getSpec(-2147352573).flag);
        assertFalse(CommonReasonCodeSpec.getSpec(-2147352574).flag);
        assertFalse(CommonReasonCodeSpec.getSpec(0).flag);
    }
}
