package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.content.Context;

import java.util.HashMap;

/**
 * The start of a flow: the flow is entered.
 */
class AaEnterStep extends AaStep {
    AaEnterStep(Context context, String category, String action, HashMap<String, Object> extraParams, String caller) {
        super(context, new HashMap<String, Object>(), "enter");
        params.put("category", category);
        params.put("action", action);
        params.put("caller", caller);
        params.put("source", AaConstants.DEFAULT_SOURCE);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
    }
}
