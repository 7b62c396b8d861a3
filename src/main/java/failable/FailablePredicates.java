package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * Static helpers behind the object predicate combinators.
 */
public abstract class FailablePredicates {
    /**
     * Only the second predicate is null-checked up front.
     */
    public static FailablePredicate and(FailablePredicate failablePredicate, FailablePredicate failablePredicate2) {
        Objects.requireNonNull(failablePredicate2);
        // Kind 1 selects "and" in FailablePredicateCombiner.
        return new FailablePredicateCombiner(failablePredicate, failablePredicate2, 1);
    }

    public static FailablePredicate negate(FailablePredicate failablePredicate) {
        return t -> testNegate(failablePredicate, t);
    }

    public static FailablePredicate or(FailablePredicate failablePredicate, FailablePredicate failablePredicate2) {
        Objects.requireNonNull(failablePredicate2);
        // Kind 0 selects "or" in FailablePredicateCombiner.
        return new FailablePredicateCombiner(failablePredicate, failablePredicate2, 0);
    }

    public static boolean testAnd(FailablePredicate failablePredicate, FailablePredicate failablePredicate2, Object obj) throws Throwable {
        // The same object goes to both predicates; the second is skipped after a false.
        return failablePredicate.test(obj) && failablePredicate2.test(obj);
    }

    public static boolean testNegate(FailablePredicate failablePredicate, Object obj) throws Throwable {
        return !failablePredicate.test(obj);
    }

    public static boolean testOr(FailablePredicate failablePredicate, FailablePredicate failablePredicate2, Object obj) throws Throwable {
        // The second predicate is skipped after a true.
        return failablePredicate.test(obj) || failablePredicate2.test(obj);
    }

    public static FailablePredicate falsePredicate() {
        return FailablePredicate.FALSE;
    }

    public static boolean testFalse(Object obj) {
        return false;
    }

    public static boolean testTrue(Object obj) {
        return true;
    }

    public static FailablePredicate truePredicate() {
        return FailablePredicate.TRUE;
    }
}
