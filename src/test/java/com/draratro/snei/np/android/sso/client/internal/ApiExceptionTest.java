package com.draratro.snei.np.android.sso.client.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiExceptionTest {

    @Test
    public void copiesBundle() {
        Bundle b = new Bundle();
        b.putInt("pD3", -1895825153);
        ApiException e = new ApiException(b);
        b.putString("mzX", "later");
        assertEquals(-1895825153, e.extras.getInt("pD3"));
        assertFalse(e.extras.containsKey("mzX"));
    }
}
