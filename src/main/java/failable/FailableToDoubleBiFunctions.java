/*
 * Placeholder helpers for failable two-argument to double functions: applyNop ignores both inputs
 * and returns 0.0, and nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableToDoubleBiFunction;

public abstract class FailableToDoubleBiFunctions {
    public static double applyNop(Object t, Object u) {
        return 0.0d;
    }

    public static FailableToDoubleBiFunction nop() {
        return FailableToDoubleBiFunction.NOP;
    }
}
