/*
 * Combines two int predicates into one, built by FailableIntPredicates: its and method passes mode
 * 0 and its or method passes mode 1. test chooses the rule from mode, sending 0 to testAnd and
 * every other value to testOr, with both predicates seeing the same input. and, or and negate each
 * pass this whole object as the left operand, so chains nest: p.and(q).or(r) tests (p and q) or r.
 */
package failable;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class CombinedIntPredicate implements FailableIntPredicate{
    public final int mode;
    public final FailableIntPredicate first;
    public final FailableIntPredicate second;

    public CombinedIntPredicate(FailableIntPredicate first, FailableIntPredicate second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    } 

    @Override
    public final boolean test(int t) throws Throwable {
        // Any mode other than 0 acts as OR: with first = t > 0, second = t < 10 and t = 15, mode 0
        // gives false and mode 1 gives true.
        switch (this.mode) {
            case 0: {
                return FailableIntPredicates.testAnd(this.first, this.second, t);
            }
            default: {
                return FailableIntPredicates.testOr(this.first, this.second, t);
            }
        }
    } 

    @Override
    public final FailableIntPredicate and(FailableIntPredicate other) {
        switch (this.mode) {
            case 0: {
                return FailableIntPredicates.and(this, other);
            }
            default: {
                return FailableIntPredicates.and(this, other);
            }
        }
    } 

    @Override
    public final FailableIntPredicate negate() {
        switch (this.mode) {
            case 0: {
                return FailableIntPredicates.negate(this);
            }
            default: {
                return FailableIntPredicates.negate(this);
            }
        }
    } 

    @Override
    public final FailableIntPredicate or(FailableIntPredicate other) {
        switch (this.mode) {
            case 0: {
                return FailableIntPredicates.or(this, other);
            }
            default: {
                return FailableIntPredicates.or(this, other);
            }
        }
    } 

}
