package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.content.Context;

/**
 * The end of a flow: the flow is finished, for the given reason.
 */
class AaFinishStep extends AaStep {
    AaFinishStep(Context context, AaEnterStep request, AaConstants.FlowEndReason reason) {
        super(context, request.params, "finish");
        params.put("reason", reason.value);
    }
}
