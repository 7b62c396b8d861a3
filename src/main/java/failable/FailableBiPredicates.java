package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * Static helpers behind the bi-predicate combinators.
 */
public abstract class FailableBiPredicates {
    /**
     * Only the second argument is null-checked; a null first predicate fails later, at test time.
     */
    public static FailableBiPredicate and(FailableBiPredicate failableBiPredicate, FailableBiPredicate failableBiPredicate2) {
        Objects.requireNonNull(failableBiPredicate2);
        // Kind 1 selects "and" in FailableBiPredicateCombiner; 0 would make this an "or".
        return new FailableBiPredicateCombiner(failableBiPredicate, failableBiPredicate2, 1);
    }

    public static FailableBiPredicate negate(FailableBiPredicate failableBiPredicate) {
        return (t, u) -> testNegate(failableBiPredicate, t, u);
    }

    public static FailableBiPredicate or(FailableBiPredicate failableBiPredicate, FailableBiPredicate failableBiPredicate2) {
        Objects.requireNonNull(failableBiPredicate2);
        return new FailableBiPredicateCombiner(failableBiPredicate, failableBiPredicate2, 0);
    }

    /**
     * Both predicates get the same (t, u) pair; the second is skipped once the first returns
     * false.
     */
    public static boolean testAnd(FailableBiPredicate failableBiPredicate, FailableBiPredicate failableBiPredicate2, Object t, Object u) throws Throwable {
        return failableBiPredicate.test(t, u) && failableBiPredicate2.test(t, u);
    }

    public static boolean testNegate(FailableBiPredicate failableBiPredicate, Object t, Object u) throws Throwable {
        return !failableBiPredicate.test(t, u);
    }

    public static boolean testOr(FailableBiPredicate failableBiPredicate, FailableBiPredicate failableBiPredicate2, Object t, Object u) throws Throwable {
        // The second predicate is skipped once the first returns true.
        return failableBiPredicate.test(t, u) || failableBiPredicate2.test(t, u);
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
