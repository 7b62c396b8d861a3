/*
 * Static helpers that build and evaluate two-argument failable predicates. The and and or methods
 * return a FailableBiPredicateCombiner tagged 1 or 0, and its test calls back into testAnd or
 * testOr here, so both files must keep that mapping. negate wraps any predicate in a lambda over
 * testNegate. The constant helpers return fixed booleans or the library's TRUE and FALSE
 * instances.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiPredicate;

public abstract class FailableBiPredicates {
    /**
     * Only second is checked up front. A null first is accepted and throws NullPointerException
     * the first time the result is tested.
     */
    public static FailableBiPredicate and(FailableBiPredicate first, FailableBiPredicate second) {
        Objects.requireNonNull(second);
        return new FailableBiPredicateCombiner(first, second, 1);
    }

    /**
     * The lambda captures the predicate, so every call re-tests it and flips the answer.
     */
    public static FailableBiPredicate negate(FailableBiPredicate failableBiPredicate) {
        return (t, u) -> testNegate(failableBiPredicate, t, u);
    }

    public static FailableBiPredicate or(FailableBiPredicate first, FailableBiPredicate second) {
        Objects.requireNonNull(second);
        return new FailableBiPredicateCombiner(first, second, 0);
    }

    /**
     * Java's && skips second whenever first returns false, so second's side effects and exceptions
     * are skipped too.
     */
    public static boolean testAnd(FailableBiPredicate first, FailableBiPredicate second, Object t, Object u) throws Throwable {
        return first.test(t, u) && second.test(t, u);
    }

    public static boolean testNegate(FailableBiPredicate failableBiPredicate, Object t, Object u) throws Throwable {
        return !failableBiPredicate.test(t, u);
    }

    public static boolean testOr(FailableBiPredicate first, FailableBiPredicate second, Object t, Object u) throws Throwable {
        return first.test(t, u) || second.test(t, u);
    }

    public static FailableBiPredicate falsePredicate() {
        return FailableBiPredicate.FALSE;
    }

    public static boolean testFalse(Object t, Object u) {
        return false;
    }

    public static boolean testTrue(Object t, Object u) {
        return true;
    }

    public static FailableBiPredicate truePredicate() {
        return FailableBiPredicate.TRUE;
    }
}
