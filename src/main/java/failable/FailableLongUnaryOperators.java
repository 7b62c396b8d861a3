/*
 * Static helpers that compose failable long operators. andThen and compose create a
 * FailableLongUnaryOperatorCombiner with kind 0 or 1, and its applyAsLong calls back into
 * applyAndThen or applyCompose here. The identity helpers return the input unchanged, and applyNop
 * returns 0.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public abstract class FailableLongUnaryOperators {
    /**
     * A null second fails here. A null first fails only when the result is applied.
     */
    public static FailableLongUnaryOperator andThen(FailableLongUnaryOperator first, FailableLongUnaryOperator second) {
        Objects.requireNonNull(second);
        return new FailableLongUnaryOperatorCombiner(first, second, 0);
    }

    public static FailableLongUnaryOperator compose(FailableLongUnaryOperator first, FailableLongUnaryOperator second) {
        Objects.requireNonNull(second);
        return new FailableLongUnaryOperatorCombiner(first, second, 1);
    }

    public static long applyAndThen(FailableLongUnaryOperator first, FailableLongUnaryOperator second, long value) throws Throwable {
        return second.applyAsLong(first.applyAsLong(value));
    }

    /**
     * This is the reverse of applyAndThen: second runs first, and first receives its result.
     */
    public static long applyCompose(FailableLongUnaryOperator first, FailableLongUnaryOperator second, long value) throws Throwable {
        return first.applyAsLong(second.applyAsLong(value));
    }

    public static FailableLongUnaryOperator identity() {
        return FailableLongUnaryOperator.identity();
    }

    public static long applyIdentity(long value) {
        return value;
    }

    public static long applyNop(long value) {
        return 0;
    }

    public static FailableLongUnaryOperator nop() {
        return FailableLongUnaryOperator.NOP;
    }
}
