/*
 * Checks which telemetry steps AaContextBase sends to its delegate during a sign-in or sign-out
 * flow, and what each step carries. The recorder delegate checks the package name and logs each
 * call twice: as a sorted parameter map, and as a short state/reason step. Each flow is a start
 * call, then sendSecondStep, then finishFlow with a result Bundle. The tests check the reason
 * chosen from that Bundle, refused steps, dry-run mode, and that flowState returns to 0.
 */
package com.draratro.snei.np.android.sso.share.telemetry.aa;

import static org.junit.Assert.assertEquals;

import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AaContextBaseTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final List<String> steps = new ArrayList<>();

    private final AaLibDelegate recorder = new AaLibDelegate() {
        @Override
        public void sendEvent(String pkg, HashMap<String, Object> p) {
            record("event", pkg, p);
        }

        @Override
        public void sendError(String pkg, HashMap<String, Object> p) {
            record("error", pkg, p);
        }
    };

    /**
     * Copying into a TreeMap sorts the keys, so the expected strings do not depend on HashMap
     * order.
     */
    private void record(String kind, String pkg, HashMap<String, Object> p) {
        assertEquals(app.getPackageName(), pkg);
        calls.add(kind + new TreeMap<>(p));
        // Records only state, plus "=reason" when the finish step sends one.
        steps.add(p.get("state") + (p.containsKey("reason") ? "=" + p.get("reason") : ""));
    }

    /**
     * Overriding getDelegate sends every event to the recorder, with caller "app" and the given
     * dry-run flag.
     */
    private AaContextBase context(boolean dryRun) {
        return new AaContextBase(app, dryRun, "app") {
            @Override
            protected AaLibDelegate getDelegate() {
                return recorder;
            }
        };
    }

    /**
     * Runs a full sign-out flow with the given result and returns just its step list.
     */
    private String flow(Bundle result) {
        steps.clear();
        AaContextBase c = context(false);
        c.startSignOut();
        c.sendSecondStep();
        c.finishFlow(result);
        return steps.toString();
    }

    @Test
    public void flowSendsItsStepsToTheDelegate() {
        AaContextBase c = context(false);
        c.startSignInByAuthCode();
        c.sendSecondStep();
        c.finishFlow(AaContextBase.createErrorBundle(new Exception()));
        // The parameters shared by all four calls, in sorted key order. The error call adds
        // error_code between them.
        String p = "action=at_by_sc, caller=app, category=signin, ";
        String s = "source=android:ssolib, state=";
        assertEquals(Arrays.asList(
                "event{" + p + s + "enter}",
                "event{" + p + s + "start}",
                "error{" + p + "error_code=-1895825153, " + s + "error}",
                "event{" + p + "reason=FAILURE, " + s + "finish}"), calls);
        // Finishing the flow resets its state to 0.
        assertEquals(0, c.flowState);
    }

    @Test
    public void resultBundleGivesTheReason() {
        // An error Bundle made from an OperationCanceledException finishes with reason CANCEL.
        assertEquals("[enter, start, finish=CANCEL]",
                flow(AaContextBase.createErrorBundle(new OperationCanceledException())));
        Bundle ok = new Bundle();
        ok.putBoolean("booleanResult", true);
        // A booleanResult of true finishes with SUCCESS.
        assertEquals("[enter, start, finish=SUCCESS]", flow(ok));
        // An intent added to an error Bundle does not change the outcome, which stays FAILURE.
        Bundle withIntent = AaContextBase.createErrorBundle(new Exception());
        withIntent.putParcelable("intent", new Intent());
        assertEquals("[enter, start, finish=FAILURE]", flow(withIntent));
    }

    @Test
    public void refusedStepsAndDryRunSendNothing() {
        // Only the enter step of the refresh-token sign-in is sent. The later sign-out start and
        // finish send nothing, yet flowState still ends at 0.
        AaContextBase c = context(false);
        c.startSignInByRefreshToken();
        c.startSignOut();
        c.finishFlow(AaContextBase.createErrorBundle(new Exception()));
        assertEquals("[enter]", steps.toString());
        assertEquals(0, c.flowState);

        steps.clear();
        // In dry-run mode not even enter is sent, and the state still ends at 0.
        AaContextBase dry = context(true);
        dry.startSignInByAuthCode();
        dry.sendSecondStep();
        dry.finishFlow(AaContextBase.createErrorBundle(new Exception()));
        assertEquals("[]", steps.toString());
        assertEquals(0, dry.flowState);
    }
}
