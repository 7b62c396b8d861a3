/*
 * A failable long predicate joining two others, built by FailableLongPredicates.and (kind 0) and
 * .or (kind 1). Its kind mapping is the reverse of the double and object combiners, and test is
 * correct only while those factories keep using it. The and, or and negate methods wrap this node
 * whole, so chains nest.
 */
package failable;

import org.apache.commons.lang3.function.FailableLongPredicate;

public final class LongPredicateCombiner implements FailableLongPredicate {
    // 0 combines both predicates with "and", any other value with "or"
    public final int kind;
    public final FailableLongPredicate first;
    public final FailableLongPredicate second;

    public LongPredicateCombiner(FailableLongPredicate first, FailableLongPredicate second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Chaining ignores kind. Both branches make this the first operand of a new node.
     */
    @Override
    public final FailableLongPredicate and(FailableLongPredicate failableLongPredicate) {
        switch (this.kind) {
            case 0:
                return FailableLongPredicates.and(this, failableLongPredicate);
            default:
                return FailableLongPredicates.and(this, failableLongPredicate);
        }
    }

    @Override
    public final FailableLongPredicate negate() {
        switch (this.kind) {
            case 0:
                return FailableLongPredicates.negate(this);
            default:
                return FailableLongPredicates.negate(this);
        }
    }

    @Override
    public final FailableLongPredicate or(FailableLongPredicate failableLongPredicate) {
        switch (this.kind) {
            case 0:
                return FailableLongPredicates.or(this, failableLongPredicate);
            default:
                return FailableLongPredicates.or(this, failableLongPredicate);
        }
    }

    /**
     * With kind 0, the answer is true only if both return true, and second runs only after first
     * returns true. Other kinds return true as soon as either does, calling second only when first
     * returns false.
     */
    @Override
    public final boolean test(long value) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailableLongPredicates.testAnd(this.first, this.second, value);
            default:
                return FailableLongPredicates.testOr(this.first, this.second, value);
        }
    }
}
