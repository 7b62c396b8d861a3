/*
 * Placeholder helpers for failable long-to-double functions: applyNop ignores its input and
 * returns 0.0, and nop returns the library's shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableLongToDoubleFunction;

public abstract class FailableLongToDoubleFunctions {
    public static double applyNop(long value) {
        return 0.0d;
    }

    public static FailableLongToDoubleFunction nop() {
        return FailableLongToDoubleFunction.NOP;
    }
}
