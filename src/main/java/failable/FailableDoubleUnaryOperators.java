/*
 * Static helpers that compose failable double operators. andThen and compose both create a
 * FailableDoubleUnaryOperatorCombiner tagged 0 and 1, and its applyAsDouble calls back into
 * applyAndThen or applyCompose here. The identity helpers return their input unchanged. applyNop
 * returns 0.0, and nop returns the library's shared instance.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public abstract class FailableDoubleUnaryOperators {
    /**
     * Only second is checked for null here. A null first fails only when the result is applied.
     */
    public static FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator first, FailableDoubleUnaryOperator second) {
        Objects.requireNonNull(second);
        return new FailableDoubleUnaryOperatorCombiner(first, second, 0);
    }

    public static FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator first, FailableDoubleUnaryOperator second) {
        Objects.requireNonNull(second);
        return new FailableDoubleUnaryOperatorCombiner(first, second, 1);
    }

    /**
     * An exception from first stops the chain before second runs.
     */
    public static double applyAndThen(FailableDoubleUnaryOperator first, FailableDoubleUnaryOperator second, double value) throws Throwable {
        return second.applyAsDouble(first.applyAsDouble(value));
    }

    public static double applyCompose(FailableDoubleUnaryOperator first, FailableDoubleUnaryOperator second, double value) throws Throwable {
        // Order is reversed from applyAndThen: second runs first.
        return first.applyAsDouble(second.applyAsDouble(value));
    }

    public static FailableDoubleUnaryOperator identity() {
        return FailableDoubleUnaryOperator.identity();
    }

    public static double applyIdentity(double value) {
        return value;
    }

    public static double applyNop(double value) {
        return 0.0d;
    }

    public static FailableDoubleUnaryOperator nop() {
        return FailableDoubleUnaryOperator.NOP;
    }
}
