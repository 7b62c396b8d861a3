/*
 * A failable double operator that chains two others, built by FailableDoubleUnaryOperators.andThen
 * (kind 0) and .compose (kind 1). applyAsDouble hands first and second, in stored order, to
 * applyAndThen or applyCompose. The andThen and compose methods wrap this node as a whole, so
 * repeated chaining builds nested nodes.
 */
package failable;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class FailableDoubleUnaryOperatorCombiner implements FailableDoubleUnaryOperator {
    // 0 applies first, then second; any other value applies second, then first
    public final int kind;
    public final FailableDoubleUnaryOperator first;
    public final FailableDoubleUnaryOperator second;

    public FailableDoubleUnaryOperatorCombiner(FailableDoubleUnaryOperator first, FailableDoubleUnaryOperator second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Here kind has no effect. The new node applies this first, then the argument.
     */
    @Override
    public final FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        switch (this.kind) {
            case 0:
                return FailableDoubleUnaryOperators.andThen(this, failableDoubleUnaryOperator);
            default:
                return FailableDoubleUnaryOperators.andThen(this, failableDoubleUnaryOperator);
        }
    }

    /**
     * With first = x + 1, second = x * 2 and input 3, kind 0 gives (3 + 1) * 2 = 8. Any other kind
     * gives 3 * 2 + 1 = 7.
     */
    @Override
    public final double applyAsDouble(double value) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailableDoubleUnaryOperators.applyAndThen(this.first, this.second, value);
            default:
                return FailableDoubleUnaryOperators.applyCompose(this.first, this.second, value);
        }
    }

    /**
     * The new node runs the argument first and feeds its result to this.
     */
    @Override
    public final FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        switch (this.kind) {
            case 0:
                return FailableDoubleUnaryOperators.compose(this, failableDoubleUnaryOperator);
            default:
                return FailableDoubleUnaryOperators.compose(this, failableDoubleUnaryOperator);
        }
    }
}
