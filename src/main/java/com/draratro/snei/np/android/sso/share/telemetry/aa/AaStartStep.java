package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.content.Context;

/**
 * The second step of a flow: the flow is started.
 */
class AaStartStep extends AaStep {
    AaStartStep(Context context, AaEnterStep request) {
        super(context, request.params, "start");
    }
}
