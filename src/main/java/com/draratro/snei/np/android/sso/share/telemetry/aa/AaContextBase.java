/*
 * Tracks one sign-in or sign-out telemetry flow at a time through flowState: 0 idle, 1 after the
 * enter step, 2 after the start step, and 3 briefly after the finish step. A start method checks
 * tryEnterFlow and sends an AaEnterStep, sendSecondStep then sends an AaStartStep, and finishFlow
 * reads the result Bundle to send optional error and finish steps before resetting to 0. Each step
 * goes to the subclass's AaLibDelegate unless dryRun is set, in which case it is only logged while
 * the state still advances. No locking is used.
 */
package com.draratro.snei.np.android.sso.share.telemetry.aa;

import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;

import com.draratro.snei.np.android.sso.share.util.NpLog;

public abstract class AaContextBase {
    public final Context context;

    private final boolean dryRun;

    public final String caller;

    public AaContextBase(
            Context context, boolean dryRun, String caller) {
        this.context = context;
        this.dryRun = dryRun;
        this.caller = caller;

        currentRequest = null;
        flowState = 0;

        NpLog.d(TAG, "caller=%s, dryRun=%b, flowState=%d", caller, dryRun, flowState);
    }

    protected abstract AaLibDelegate getDelegate();

    public final void startSignInByRefreshToken() {
        if (!tryEnterFlow()) return;
        startFlow(new AaEnterStep(context, "signin", "at_by_rt", null, caller));
    }

    public final void startSignInByAuthCode() {
        if (!tryEnterFlow()) return;
        startFlow(new AaEnterStep(context, "signin", "at_by_sc", null, caller));
    }

    public final void startSignOut() {
        if (!tryEnterFlow()) return;
        startFlow(new AaEnterStep(context, "signout", "signout", null, caller));
    }

    public final void sendSecondStep() {
        if (!canStartFlow()) return;
        runStep(new AaStartStep(context, currentRequest), 2);
    }

    private boolean canStartFlow() {
        // Permits the start step only from state 1; a second call after the state reaches 2 is
        // refused.
        if (flowState <= 0 || currentRequest == null) {
            NpLog.d(TAG, "Flow is not entered. mFlowState=%d", flowState);
            return false;
        }
        if (flowState >= 2) {
            NpLog.d(TAG, "Flow is already started. mFlowState=%d", flowState);
            return false;
        }

        return true;
    }

    private boolean canFinishFlow() {
        if (flowState <= 0 || currentRequest == null) {
            NpLog.d(TAG, "Flow is not entered. mFlowState=%d", flowState);
            return false;
        }
        if (flowState >= 3) {
            NpLog.d(TAG, "Flow is already finished. mFlowState=%d", flowState);
            return false;
        }

        return true;
    }

    public final void finishFlow(Bundle resultData) {
        boolean shouldFinish = flowState > 0 && currentRequest != null;
        if (!shouldFinish) {
            NpLog.d(TAG, "Flow is not entered. mFlowState=%d", flowState);
            return;
        }

        // State 1 means the start step was never sent, so the flow is dropped without error or
        // finish steps; only state 2 reports a result.
        if (flowState == 2) { // Not 3
            handleFlowResult(resultData);
        }
        NpLog.d(TAG, "%s", currentRequest);
        currentRequest = null;

        // Resets to 0 after the finish step set 3, so a new flow can be entered.
        setFlowState(0);
    }

    public final boolean tryEnterFlow() {
        // Allows entering when idle or when no request is held; a flow left at 1 or 2 blocks new
        // flows until finishFlow runs.
        boolean shouldEnter = (flowState <= 0 || currentRequest == null);
        if (!shouldEnter) {
            // previous flow has not finished.
            NpLog.d(TAG, "Flow is already entered. mFlowState=%d", flowState);
            return false;
        }

        return true;
    }

    private void handleFlowResult(Bundle resultData) {
        if (!canFinishFlow()) {
            return;
        }

        AaConstants.FlowEndReason flowEndReason = ResultUtils.getFlowEndReason(resultData);

        if (AaConstants.FlowEndReason.FAILURE.equals(flowEndReason)) {
            if (ResultUtils.hasIntent(resultData)) {
                NpLog.d(TAG, "Since resultData contains an Intent, it does not send the error action.");
            } else {
                int errCode = ResultUtils.getErrorCode(resultData);
                // A zero code sends no error step; the error step keeps the current state, and the
                // finish step below always moves it to 3.
                if (errCode != 0) {
                    runStep(new AaErrorStep(context, currentRequest, errCode),
                            flowState);
                }
            }
        }

        runStep(new AaFinishStep(context, currentRequest, flowEndReason),
                3);
    }

    private void setFlowState(int newState) {
        if (flowState == newState) {
            return;
        }

        NpLog.d(TAG, "Flow state changed. (%d -> %d)", flowState, newState);
        flowState = newState;
    }

    public final void startFlow(AaEnterStep startRequest) {
        NpLog.d(TAG, "%s", startRequest);
        if (!dryRun) {
            startRequest.send(getDelegate());
        }
        // The request is stored and the state set to 1 even in dry-run mode, so the later steps
        // still pass their checks.
        currentRequest = startRequest;
        setFlowState(1);
    }

    private void runStep(AaStep step, int newState) {
        NpLog.d(TAG, "%s", step);
        if (!dryRun) {
            step.send(getDelegate());
        }
        setFlowState(newState);
    }

    /**
     * Example: an OperationCanceledException yields a bundle that getFlowEndReason maps to CANCEL;
     * any other throwable maps to FAILURE, and getErrorCode returns its nonzero code, so
     * finishFlow from state 2 also sends an error step.
     */
    public static Bundle createErrorBundle(Throwable t) {
        Bundle b = new Bundle();
        b.putBoolean("booleanResult", false);
        if (t instanceof OperationCanceledException) {
            b.putInt("9qz", -2146500607);
        } else {
            b.putInt("9qz", -1895825153);
        }
        return b;
    }

    private static final String TAG = "AA(core)";

    public int flowState;

    public AaEnterStep currentRequest;

    static class ResultUtils {
        public static AaConstants.FlowEndReason getFlowEndReason(Bundle resultData) {
            if (resultData == null) {
                return AaConstants.FlowEndReason.FAILURE;
            }
            // Bundle.getBoolean and getInt give false and 0 for missing keys, so a bundle without
            // "booleanResult" and "9qz" counts as FAILURE.
            boolean resultBoolean = resultData.getBoolean("booleanResult");
            if (resultBoolean) {
                return AaConstants.FlowEndReason.SUCCESS;
            }

            int errCode = resultData.getInt("9qz");
            if (errCode == -2146500607) {
                return AaConstants.FlowEndReason.CANCEL;
            }

            return AaConstants.FlowEndReason.FAILURE;
        }

        public static int getErrorCode(Bundle resultData) {
            if (resultData == null) {
                // A null bundle or missing code falls back to the same value createErrorBundle
                // uses for non-cancel throwables.
                return -1895825153;
            }
            if (resultData.containsKey("9qz")) {
                return resultData.getInt("9qz");
            }

            return -1895825153;
        }

        public static boolean hasIntent(Bundle resultData) {
            if (resultData == null) {
                return false;
            }

            return resultData.containsKey("intent");
        }
    }
}
