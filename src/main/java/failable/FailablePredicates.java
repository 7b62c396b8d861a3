/*
 * Static helpers that build and evaluate one-argument failable predicates. The and and or methods
 * return a FailablePredicateCombiner tagged 1 or 0, and its test delegates back to testAnd or
 * testOr. negate wraps a predicate in a lambda over testNegate, and the constant helpers return
 * fixed results or the library's TRUE and FALSE.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailablePredicate;

public abstract class FailablePredicates {
    /**
     * second is checked at build time but first is not, so a null first throws only when tested.
     */
    public static FailablePredicate and(FailablePredicate first, FailablePredicate second) {
        Objects.requireNonNull(second);
        return new FailablePredicateCombiner(first, second, 1);
    }

    /**
     * The returned lambda is not a combiner, so it re-tests the wrapped predicate on every call.
     */
    public static FailablePredicate negate(FailablePredicate failablePredicate) {
        return t -> testNegate(failablePredicate, t);
    }

    public static FailablePredicate or(FailablePredicate first, FailablePredicate second) {
        Objects.requireNonNull(second);
        return new FailablePredicateCombiner(first, second, 0);
    }

    public static boolean testAnd(FailablePredicate first, FailablePredicate second, Object t) throws Throwable {
        return first.test(t) && second.test(t);
    }

    public static boolean testNegate(FailablePredicate failablePredicate, Object t) throws Throwable {
        return !failablePredicate.test(t);
    }

    /**
     * With ||, second is evaluated only when first returns false.
     */
    public static boolean testOr(FailablePredicate first, FailablePredicate second, Object t) throws Throwable {
        return first.test(t) || second.test(t);
    }

    public static FailablePredicate falsePredicate() {
        return FailablePredicate.FALSE;
    }

    public static boolean testFalse(Object t) {
        return false;
    }

    public static boolean testTrue(Object t) {
        return true;
    }

    public static FailablePredicate truePredicate() {
        return FailablePredicate.TRUE;
    }
}
