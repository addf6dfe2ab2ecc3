/*
 * Maps int reason codes to shared, unchangeable spec objects that each hold one boolean flag. A
 * static initializer fills a SparseArray once, when the class is first initialized, so the table
 * is complete before any getSpec call can read it. getSpec looks up a code and, if the code has no
 * entry, returns a new spec with the flag false, so callers always get a non-null result. Code
 * outside the class cannot add or change entries because both the constructor and the table are
 * private.
 */
package com.draratro.snei.np.android.sso.share.data;

import android.util.SparseArray;

/**
 * Only this class creates instances. There is one per table entry, reused for every lookup of that
 * code, plus a new instance for each lookup of a code that is not listed.
 */
public class CommonReasonCodeSpec {
    /**
     * This is final, so a shared instance returned from the table cannot be changed by one caller
     * and then seen by another. It is true only for the entries below that pass true.
     */
    public final boolean flag;

    /**
     * SparseArray keeps its int keys sorted and finds them by binary search, so lookups avoid
     * boxing and cost O(log n). 256 is only the starting capacity, and the table grows if more
     * entries are put.
     */
    private static final SparseArray<CommonReasonCodeSpec> SPECS = new SparseArray<CommonReasonCodeSpec>(256);

    static {
        // Entry order does not matter, because put places each key at its sorted position. If the
        // same key were put twice, only the later spec would be kept.
        SPECS.put(-2147418111, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418110, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418109, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418108, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418107, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418096, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418080, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418079, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418078, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418077, new CommonReasonCodeSpec(false));
        SPECS.put(-2147418076, new CommonReasonCodeSpec(false));
        SPECS.put(-2147417857, new CommonReasonCodeSpec(false));
        SPECS.put(-2147352575, new CommonReasonCodeSpec(false));
        SPECS.put(-2147352574, new CommonReasonCodeSpec(false));
        // This is the first entry with the flag set. getSpec(-2147352573).flag is true, while its
        // neighbours -2147352574 and -2147352572 give false.
        SPECS.put(-2147352573, new CommonReasonCodeSpec(true));
        SPECS.put(-2147352572, new CommonReasonCodeSpec(false));
        SPECS.put(-2147352571, new CommonReasonCodeSpec(false));
        // This flagged run is interleaved with unflagged codes, such as -2147287039 right after.
        // Each code must be set individually; a range check would not reproduce the table.
        SPECS.put(-2147287040, new CommonReasonCodeSpec(true));
        SPECS.put(-2147287039, new CommonReasonCodeSpec(false));
        SPECS.put(-2147287038, new CommonReasonCodeSpec(false));
        SPECS.put(-2147287036, new CommonReasonCodeSpec(false));
        SPECS.put(-2147287035, new CommonReasonCodeSpec(false));
        SPECS.put(-2147287020, new CommonReasonCodeSpec(true));
        SPECS.put(-2147287013, new CommonReasonCodeSpec(true));
        SPECS.put(-2147287012, new CommonReasonCodeSpec(true));
        SPECS.put(-2147287011, new CommonReasonCodeSpec(true));
        SPECS.put(-2147286990, new CommonReasonCodeSpec(false));
        SPECS.put(-2147286989, new CommonReasonCodeSpec(true));
        SPECS.put(-2147286976, new CommonReasonCodeSpec(true));
        SPECS.put(-2147286969, new CommonReasonCodeSpec(false));
        SPECS.put(-2147286957, new CommonReasonCodeSpec(false));
        SPECS.put(-2147286956, new CommonReasonCodeSpec(false));
        SPECS.put(-2147286940, new CommonReasonCodeSpec(true));
        SPECS.put(-2147286937, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282945, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282943, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282942, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282941, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282940, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282939, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282938, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282937, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282936, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282935, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282926, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282924, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282910, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282908, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282905, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282893, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282892, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282890, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282889, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282888, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282887, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282885, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282881, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282880, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282879, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282878, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282877, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282876, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282875, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282874, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282873, new CommonReasonCodeSpec(false));
        // -2147282870 is one of the three codes that CommonReasonCode.isKnownReason accepts, yet
        // its flag here is false. Being a known reason and having the flag are separate checks.
        SPECS.put(-2147282870, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282869, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282868, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282867, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282866, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282865, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282864, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282831, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282830, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282829, new CommonReasonCodeSpec(true));
        SPECS.put(-2147282824, new CommonReasonCodeSpec(false));
        SPECS.put(-2147282818, new CommonReasonCodeSpec(true));
        // This key is larger than the -2147282818 just above it, and later keys drop back down
        // again. put sorts them, so lookups still work.
        SPECS.put(-2146238464, new CommonReasonCodeSpec(false));
        SPECS.put(-2146238363, new CommonReasonCodeSpec(false));
        SPECS.put(-2146238362, new CommonReasonCodeSpec(false));
        SPECS.put(-2146238361, new CommonReasonCodeSpec(false));
        SPECS.put(-2146238360, new CommonReasonCodeSpec(false));
        SPECS.put(-2146238359, new CommonReasonCodeSpec(false));
        // -2146238358 is another code that isKnownReason accepts, and again its flag is false.
        SPECS.put(-2146238358, new CommonReasonCodeSpec(false));
        SPECS.put(-2146237465, new CommonReasonCodeSpec(false));
        // The keys jump back below the previous run here, starting again from -2147024895. This is
        // harmless, because SparseArray orders keys itself rather than relying on the order of the
        // put calls.
        SPECS.put(-2147024895, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024894, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024893, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024892, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024891, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024880, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024864, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024863, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024862, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024861, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024860, new CommonReasonCodeSpec(false));
        SPECS.put(-2147024641, new CommonReasonCodeSpec(false));
        SPECS.put(-2146959359, new CommonReasonCodeSpec(false));
        SPECS.put(-2146959358, new CommonReasonCodeSpec(false));
        SPECS.put(-2146893823, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828287, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828286, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828285, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828284, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828283, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828282, new CommonReasonCodeSpec(false));
        SPECS.put(-2146828281, new CommonReasonCodeSpec(false));
        // These are two adjacent codes that are both flagged true. Each has its own instance, so
        // changing the argument for one leaves the other as it is.
        SPECS.put(-2146828160, new CommonReasonCodeSpec(true));
        SPECS.put(-2146828159, new CommonReasonCodeSpec(true));
        SPECS.put(-2146762751, new CommonReasonCodeSpec(false));
        SPECS.put(-2146697215, new CommonReasonCodeSpec(false));
        SPECS.put(-2146697214, new CommonReasonCodeSpec(false));
        SPECS.put(-2146697213, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631679, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631678, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631677, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631676, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631675, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631674, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631673, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631672, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631671, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631664, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631663, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631662, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631661, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631660, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631659, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631551, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631550, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631549, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631548, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631547, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631546, new CommonReasonCodeSpec(false));
        SPECS.put(-2146631545, new CommonReasonCodeSpec(false));
        SPECS.put(-2146566143, new CommonReasonCodeSpec(false));
        SPECS.put(-2146565889, new CommonReasonCodeSpec(false));
        // This is the third code accepted by isKnownReason, and its flag is also false. None of
        // the three known codes has the flag set.
        SPECS.put(-2146500607, new CommonReasonCodeSpec(false));
        // The flag is true here but false for the next code, -2146435070. Neighbouring values are
        // not grouped by flag.
        SPECS.put(-2146435071, new CommonReasonCodeSpec(true));
        SPECS.put(-2146435070, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369535, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369534, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369533, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369532, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369531, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369530, new CommonReasonCodeSpec(false));
        SPECS.put(-2146369529, new CommonReasonCodeSpec(false));
        SPECS.put(-2146303999, new CommonReasonCodeSpec(false));
        SPECS.put(-2146303998, new CommonReasonCodeSpec(false));
        SPECS.put(-2146303997, new CommonReasonCodeSpec(false));
        SPECS.put(-2146303996, new CommonReasonCodeSpec(false));
        // This run sits well above the keys before it. Only the last code in the run, -2131755004,
        // has the flag true.
        SPECS.put(-2131755007, new CommonReasonCodeSpec(false));
        SPECS.put(-2131755006, new CommonReasonCodeSpec(false));
        SPECS.put(-2131755005, new CommonReasonCodeSpec(false));
        SPECS.put(-2131755004, new CommonReasonCodeSpec(true));
        // This is the last entry and also the largest key in the table. A larger code, such as 0
        // or any positive value, finds no entry and gets the default from getSpec.
        SPECS.put(-1895825153, new CommonReasonCodeSpec(false));
    }

    /**
     * The constructor is private, so specs come only from the static block and from the fallback
     * in getSpec.
     */
    private CommonReasonCodeSpec(boolean flag) {
        this.flag = flag;
    }

    // Codes not in the table get a fresh spec with the flag cleared.
    public static CommonReasonCodeSpec getSpec(int code) {
        // When the code has no entry, the lookup returns null rather than throwing, and the check
        // below turns that null into a default.
        CommonReasonCodeSpec spec = SPECS.get(code);
        if (spec == null) {
            // This creates a new object on every miss. Two misses for the same code report equal
            // flags but are distinct instances, so compare flag rather than references. For
            // example, getSpec(0) called twice gives false both times, but the two results are not
            // ==.
            spec = new CommonReasonCodeSpec(false);
        }
        // The result is never null. It is either the shared table entry or the new default, and in
        // both cases flag is set.
        return spec;
    }

}
