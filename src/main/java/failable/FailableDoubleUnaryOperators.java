package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

/**
 * Static helpers behind the double operator combinators.
 */
public abstract class FailableDoubleUnaryOperators {
    public static FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator, FailableDoubleUnaryOperator failableDoubleUnaryOperator2) {
        Objects.requireNonNull(failableDoubleUnaryOperator2);
        // Kind 0 makes the combiner run the first operator, then the second.
        return new FailableDoubleUnaryOperatorCombiner(failableDoubleUnaryOperator, failableDoubleUnaryOperator2, 0);
    }

    public static FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator failableDoubleUnaryOperator, FailableDoubleUnaryOperator failableDoubleUnaryOperator2) {
        Objects.requireNonNull(failableDoubleUnaryOperator2);
        // Kind 1 makes the combiner run the second operator first and pass its result to the
        // first.
        return new FailableDoubleUnaryOperatorCombiner(failableDoubleUnaryOperator, failableDoubleUnaryOperator2, 1);
    }

    public static double applyAndThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator, FailableDoubleUnaryOperator failableDoubleUnaryOperator2, double value) throws Throwable {
        // The inner call's NaN or infinity passes straight into the outer operator.
        return failableDoubleUnaryOperator2.applyAsDouble(failableDoubleUnaryOperator.applyAsDouble(value));
    }

    public static double applyCompose(FailableDoubleUnaryOperator failableDoubleUnaryOperator, FailableDoubleUnaryOperator failableDoubleUnaryOperator2, double value) throws Throwable {
        // Order is reversed from applyAndThen: failableDoubleUnaryOperator2 runs first.
        return failableDoubleUnaryOperator.applyAsDouble(failableDoubleUnaryOperator2.applyAsDouble(value));
    }

    public static FailableDoubleUnaryOperator identity() {
        return FailableDoubleUnaryOperator.identity();
    }

    public static double applyIdentity(double value) {
        return value;
    }

    /**
     * Returns 0.0, not the input; applyIdentity is the pass-through.
     */
    public static double applyNop(double value) {
        return 0.0d;
    }

    public static FailableDoubleUnaryOperator nop() {
        return FailableDoubleUnaryOperator.NOP;
    }
}
