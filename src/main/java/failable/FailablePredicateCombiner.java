/*
 * A one-argument failable predicate joining two others, built by FailablePredicates.or (kind 0)
 * and .and (kind 1). Operands are stored as given, and kind matters only in test. The and, or and
 * negate methods each wrap this whole node, so p.or(q).negate() tests !(p || q).
 */
package failable;

import org.apache.commons.lang3.function.FailablePredicate;

public final class FailablePredicateCombiner implements FailablePredicate {
    // 0 combines both predicates with "or", any other value with "and"
    public final int kind;
    public final FailablePredicate first;
    public final FailablePredicate second;

    public FailablePredicateCombiner(FailablePredicate first, FailablePredicate second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Both branches are identical. The new and-node holds this as its first operand and the
     * argument as its second.
     */
    @Override
    public final FailablePredicate and(FailablePredicate failablePredicate) {
        switch (this.kind) {
            case 0:
                return FailablePredicates.and(this, failablePredicate);
            default:
                return FailablePredicates.and(this, failablePredicate);
        }
    }

    @Override
    public final FailablePredicate negate() {
        switch (this.kind) {
            case 0:
                return FailablePredicates.negate(this);
            default:
                return FailablePredicates.negate(this);
        }
    }

    @Override
    public final FailablePredicate or(FailablePredicate failablePredicate) {
        switch (this.kind) {
            case 0:
                return FailablePredicates.or(this, failablePredicate);
            default:
                return FailablePredicates.or(this, failablePredicate);
        }
    }

    /**
     * For kind 0, if first returns true for t, second is not called. For other kinds, second is
     * called only after first returns true, and an exception from first skips it.
     */
    @Override
    public final boolean test(Object t) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailablePredicates.testOr(this.first, this.second, t);
            default:
                return FailablePredicates.testAnd(this.first, this.second, t);
        }
    }
}
