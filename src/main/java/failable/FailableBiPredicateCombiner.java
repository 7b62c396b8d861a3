/*
 * A two-argument failable predicate that joins two others, built by FailableBiPredicates.or (kind
 * 0) and .and (kind 1). The operands are stored as given and never changed, and kind picks the
 * operator only inside test. The and, or and negate methods each wrap this whole node, so chains
 * nest: p.or(q).and(r) tests (p || q) && r.
 */
package failable;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class FailableBiPredicateCombiner implements FailableBiPredicate {
    // 0 combines both predicates with "or", any other value with "and"
    public final int kind;
    public final FailableBiPredicate first;
    public final FailableBiPredicate second;

    public FailableBiPredicateCombiner(FailableBiPredicate first, FailableBiPredicate second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Both branches are identical, so chaining does not depend on kind. The new node holds this as
     * its first operand and the argument as its second.
     */
    @Override
    public final FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        switch (this.kind) {
            case 0:
                return FailableBiPredicates.and(this, failableBiPredicate);
            default:
                return FailableBiPredicates.and(this, failableBiPredicate);
        }
    }

    @Override
    public final FailableBiPredicate negate() {
        switch (this.kind) {
            case 0:
                return FailableBiPredicates.negate(this);
            default:
                return FailableBiPredicates.negate(this);
        }
    }

    @Override
    public final FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        switch (this.kind) {
            case 0:
                return FailableBiPredicates.or(this, failableBiPredicate);
            default:
                return FailableBiPredicates.or(this, failableBiPredicate);
        }
    }

    /**
     * Evaluation short-circuits. With kind 0, second runs only if first returns false; with any
     * other kind, only if first returns true. An exception from first stops evaluation before
     * second.
     */
    @Override
    public final boolean test(Object t, Object u) throws Throwable {
        switch (this.kind) {
            case 0:
                return FailableBiPredicates.testOr(this.first, this.second, t, u);
            default:
                return FailableBiPredicates.testAnd(this.first, this.second, t, u);
        }
    }
}
