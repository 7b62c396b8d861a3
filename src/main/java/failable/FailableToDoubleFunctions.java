/*
 * Placeholder helpers for failable object-to-double functions: applyNop returns 0.0 for any input,
 * and nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableToDoubleFunction;

public abstract class FailableToDoubleFunctions {
    public static double applyNop(Object t) {
        return 0.0d;
    }

    public static FailableToDoubleFunction nop() {
        return FailableToDoubleFunction.NOP;
    }
}
