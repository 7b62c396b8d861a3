/*
 * A failable one-argument function that pairs two others and uses kind to pick which
 * FailableFunctions helper combines them when applied. first and second reach both helpers in the
 * same stored order, so only kind differs between the two calls. The andThen and compose methods
 * pass this whole node as the first argument of the matching FailableFunctions factory.
 */
package failable;

import org.apache.commons.lang3.function.FailableFunction;

public final class FailableFunctionCombiner implements FailableFunction {
    // 0 applies first, then second; any other value applies second, then first
    public final int kind;
    public final FailableFunction first;
    public final FailableFunction second;

    public FailableFunctionCombiner(FailableFunction first, FailableFunction second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Both branches are the same, so chaining does not depend on kind.
     */
    @Override
    public final FailableFunction andThen(FailableFunction failableFunction) {
        switch (this.kind) {
            case 0:
                return FailableFunctions.andThen(this, failableFunction);
            default:
                return FailableFunctions.andThen(this, failableFunction);
        }
    }

    @Override
    public final Object apply(Object t) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailableFunctions.applyAndThen(this.first, this.second, t);
            default:
                return FailableFunctions.applyCompose(this.first, this.second, t);
        }
    }

    @Override
    public final FailableFunction compose(FailableFunction failableFunction) {
        switch (this.kind) {
            case 0:
                return FailableFunctions.compose(this, failableFunction);
            default:
                return FailableFunctions.compose(this, failableFunction);
        }
    }
}
