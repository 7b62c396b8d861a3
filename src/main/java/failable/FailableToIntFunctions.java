/*
 * Placeholder helpers for failable object-to-int functions: applyNop returns 0 for any input, and
 * nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableToIntFunction;

public abstract class FailableToIntFunctions {
    public static int applyNop(Object t) {
        return 0;
    }

    public static FailableToIntFunction nop() {
        return FailableToIntFunction.NOP;
    }
}
