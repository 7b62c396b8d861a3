/*
 * Placeholder helpers for failable long-to-int functions: applyNop returns 0 for any input, and
 * nop returns the library's shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableLongToIntFunction;

public abstract class FailableLongToIntFunctions {
    public static int applyNop(long value) {
        return 0;
    }

    public static FailableLongToIntFunction nop() {
        return FailableLongToIntFunction.NOP;
    }
}
