package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.content.Context;

/**
 * An error of a flow, sent as an error rather than an event.
 */
class d extends a {
    d(Context context, f request, int errorCode) {
        super(context, request.params, "error");
        params.put("error_code", errorCode);
    }

    @Override
    void INotificationSideChannel$Default(AaLibDelegate delegate) {
        delegate.sendError(context.getPackageName(), params);
    }
}
