package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Static helpers behind the double predicate combinators.
 */
public abstract class FailableDoublePredicates {
    /**
     * Only the second predicate is null-checked; a null first fails when tested.
     */
    public static FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate, FailableDoublePredicate failableDoublePredicate2) {
        Objects.requireNonNull(failableDoublePredicate2);
        // Kind 1 selects "and" in FailableDoublePredicateCombiner; kind codes differ from
        // LongPredicateCombiner.
        return new FailableDoublePredicateCombiner(failableDoublePredicate, failableDoublePredicate2, 1);
    }

    public static FailableDoublePredicate negate(FailableDoublePredicate failableDoublePredicate) {
        return t -> testNegate(failableDoublePredicate, t);
    }

    public static FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate, FailableDoublePredicate failableDoublePredicate2) {
        Objects.requireNonNull(failableDoublePredicate2);
        // Kind 0 selects "or" here, the opposite of the long predicate helpers.
        return new FailableDoublePredicateCombiner(failableDoublePredicate, failableDoublePredicate2, 0);
    }

    public static boolean testAnd(FailableDoublePredicate failableDoublePredicate, FailableDoublePredicate failableDoublePredicate2, double value) throws Throwable {
        // The second predicate is skipped when the first returns false.
        return failableDoublePredicate.test(value) && failableDoublePredicate2.test(value);
    }

    public static boolean testNegate(FailableDoublePredicate failableDoublePredicate, double value) throws Throwable {
        return !failableDoublePredicate.test(value);
    }

    public static boolean testOr(FailableDoublePredicate failableDoublePredicate, FailableDoublePredicate failableDoublePredicate2, double value) throws Throwable {
        // The second predicate is skipped when the first returns true.
        return failableDoublePredicate.test(value) || failableDoublePredicate2.test(value);
    }

    public static FailableDoublePredicate falsePredicate() {
        return FailableDoublePredicate.FALSE;
    }

    public static boolean testFalse(double value) {
        return false;
    }

    public static boolean testTrue(double value) {
        return true;
    }

    public static FailableDoublePredicate truePredicate() {
        return FailableDoublePredicate.TRUE;
    }
}
