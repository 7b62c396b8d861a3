/*
 * A failable double predicate that joins two others, built by FailableDoublePredicates.or (kind 0)
 * and .and (kind 1). The operands are stored as given and never changed, and kind is read only by
 * test. The and, or and negate methods each wrap this whole node, so chains nest:
 * p.and(q).negate() tests !(p && q).
 */
package failable;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class FailableDoublePredicateCombiner implements FailableDoublePredicate {
    // 0 combines both predicates with "or", any other value with "and"
    public final int kind;
    public final FailableDoublePredicate first;
    public final FailableDoublePredicate second;

    public FailableDoublePredicateCombiner(FailableDoublePredicate first, FailableDoublePredicate second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Both branches are identical, so chaining ignores kind. It makes this the first operand of a
     * new and-node.
     */
    @Override
    public final FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate) {
        switch (this.kind) {
            case 0:
                return FailableDoublePredicates.and(this, failableDoublePredicate);
            default:
                return FailableDoublePredicates.and(this, failableDoublePredicate);
        }
    }

    @Override
    public final FailableDoublePredicate negate() {
        switch (this.kind) {
            case 0:
                return FailableDoublePredicates.negate(this);
            default:
                return FailableDoublePredicates.negate(this);
        }
    }

    @Override
    public final FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate) {
        switch (this.kind) {
            case 0:
                return FailableDoublePredicates.or(this, failableDoublePredicate);
            default:
                return FailableDoublePredicates.or(this, failableDoublePredicate);
        }
    }

    /**
     * The operator short-circuits. With kind 0 and value 2.5, if first returns true then second is
     * never called. For other kinds, second runs only after first returns true.
     */
    @Override
    public final boolean test(double value) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailableDoublePredicates.testOr(this.first, this.second, value);
            default:
                return FailableDoublePredicates.testAnd(this.first, this.second, value);
        }
    }
}
