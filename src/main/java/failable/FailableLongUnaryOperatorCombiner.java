/*
 * A failable long operator that chains two others, built by FailableLongUnaryOperators.andThen
 * (kind 0) and .compose (kind 1). applyAsLong hands first and second, in stored order, to
 * applyAndThen or applyCompose. The andThen and compose methods wrap this node as a whole, so
 * chains nest.
 */
package failable;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class FailableLongUnaryOperatorCombiner implements FailableLongUnaryOperator {
    // 0 applies first, then second; any other value applies second, then first
    public final int kind;
    public final FailableLongUnaryOperator first;
    public final FailableLongUnaryOperator second;

    public FailableLongUnaryOperatorCombiner(FailableLongUnaryOperator first, FailableLongUnaryOperator second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Whatever kind is, the result applies this first and then the argument.
     */
    @Override
    public final FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        switch (this.kind) {
            case 0:
                return FailableLongUnaryOperators.andThen(this, failableLongUnaryOperator);
            default:
                return FailableLongUnaryOperators.andThen(this, failableLongUnaryOperator);
        }
    }

    /**
     * With first = x - 1, second = x * 3 and input 5, kind 0 gives (5 - 1) * 3 = 12. Any other
     * kind gives 5 * 3 - 1 = 14.
     */
    @Override
    public final long applyAsLong(long value) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailableLongUnaryOperators.applyAndThen(this.first, this.second, value);
            default:
                return FailableLongUnaryOperators.applyCompose(this.first, this.second, value);
        }
    }

    /**
     * The result applies the argument first, then this.
     */
    @Override
    public final FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        switch (this.kind) {
            case 0:
                return FailableLongUnaryOperators.compose(this, failableLongUnaryOperator);
            default:
                return FailableLongUnaryOperators.compose(this, failableLongUnaryOperator);
        }
    }
}
