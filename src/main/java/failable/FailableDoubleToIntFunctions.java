/*
 * Placeholder helpers for failable double-to-int functions: applyNop ignores its input and returns
 * 0, and nop returns the library's shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableDoubleToIntFunction;

public abstract class FailableDoubleToIntFunctions {
    public static int applyNop(double value) {
        return 0;
    }

    public static FailableDoubleToIntFunction nop() {
        return FailableDoubleToIntFunction.NOP;
    }
}
