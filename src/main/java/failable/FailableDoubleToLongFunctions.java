/*
 * Placeholder helpers for failable double-to-long functions: applyNop ignores its input and
 * returns 0, and nop returns the library's shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableDoubleToLongFunction;

public abstract class FailableDoubleToLongFunctions {
    public static int applyNop(double value) {
        return 0;
    }

    public static FailableDoubleToLongFunction nop() {
        return FailableDoubleToLongFunction.NOP;
    }
}
