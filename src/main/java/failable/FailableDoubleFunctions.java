/*
 * Placeholder helpers for failable double-to-object functions: applyNop ignores its input and
 * returns null, and nop returns the library's shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableDoubleFunction;

public abstract class FailableDoubleFunctions {
    public static Object applyNop(double value) {
        return null;
    }

    public static FailableDoubleFunction nop() {
        return FailableDoubleFunction.NOP;
    }
}
