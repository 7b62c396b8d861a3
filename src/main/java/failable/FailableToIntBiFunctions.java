/*
 * Placeholder helpers for failable two-argument to int functions: applyNop ignores both inputs and
 * returns 0, and nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableToIntBiFunction;

public abstract class FailableToIntBiFunctions {
    public static int applyNop(Object t, Object u) {
        return 0;
    }

    public static FailableToIntBiFunction nop() {
        return FailableToIntBiFunction.NOP;
    }
}
