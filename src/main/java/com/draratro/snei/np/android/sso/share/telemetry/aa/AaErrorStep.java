package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.content.Context;

/**
 * An error of a flow, sent as an error rather than an event.
 */
class AaErrorStep extends AaStep {
    AaErrorStep(Context context, AaEnterStep request, int errorCode) {
        super(context, request.params, "error");
        params.put("error_code", errorCode);
    }

    @Override
    void send(AaLibDelegate delegate) {
        delegate.sendError(context.getPackageName(), params);
    }
}
