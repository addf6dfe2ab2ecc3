package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.content.Context;

import java.util.HashMap;

/**
 * One step of a flow: its event's parameters, with the flow's state under "state".
 */
abstract class AaStep {
    final Context context;

    final HashMap<String, Object> params;

    /**
     * Copies params, so a step never changes the request it was made from.
     */
    AaStep(Context context, HashMap<String, Object> params, String state) {
        this.context = context;
        this.params = new HashMap<String, Object>(params);
        this.params.put("state", state);
    }

    /**
     * Sends this step to the caller's delegate.
     */
    void send(AaLibDelegate delegate) {
        delegate.sendEvent(context.getPackageName(), params);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + params;
    }
}
