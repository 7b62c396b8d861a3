/*
 * Placeholder helpers for failable long-to-object functions: applyNop returns null for any input,
 * and nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableLongFunction;

public abstract class LongFunctions {
    public static Object applyNop(long value) {
        return null;
    }

    public static FailableLongFunction nop() {
        return FailableLongFunction.NOP;
    }
}
