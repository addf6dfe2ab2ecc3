/*
 * Implemented by callers to receive telemetry; AaContextBase hands it to each step's send.
 */
package com.draratro.snei.np.android.sso.share.telemetry.aa;

import java.util.HashMap;

public interface AaLibDelegate {
    void sendEvent(String packageName, HashMap<String,Object> allParams);

    void sendError(String packageName, HashMap<String,Object> allParams);
}
