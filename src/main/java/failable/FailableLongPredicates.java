package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

/**
 * Static helpers behind the long predicate combinators.
 */
public abstract class FailableLongPredicates {
    /**
     * Only the second predicate is checked for null here; a null first fails only when the result
     * is tested.
     */
    public static FailableLongPredicate and(FailableLongPredicate failableLongPredicate, FailableLongPredicate failableLongPredicate2) {
        Objects.requireNonNull(failableLongPredicate2);
        // Kind 0 means "and" in LongPredicateCombiner, the reverse of the other predicate
        // combiners.
        return new LongPredicateCombiner(failableLongPredicate, failableLongPredicate2, 0);
    }

    public static FailableLongPredicate negate(FailableLongPredicate failableLongPredicate) {
        return t -> testNegate(failableLongPredicate, t);
    }

    public static FailableLongPredicate or(FailableLongPredicate failableLongPredicate, FailableLongPredicate failableLongPredicate2) {
        Objects.requireNonNull(failableLongPredicate2);
        // Kind 1 selects "or" here; swapping these kind codes would silently swap the logic.
        return new LongPredicateCombiner(failableLongPredicate, failableLongPredicate2, 1);
    }

    public static boolean testAnd(FailableLongPredicate failableLongPredicate, FailableLongPredicate failableLongPredicate2, long value) throws Throwable {
        // Short-circuits: a false or throwing first predicate means the second is never called.
        return failableLongPredicate.test(value) && failableLongPredicate2.test(value);
    }

    public static boolean testNegate(FailableLongPredicate failableLongPredicate, long value) throws Throwable {
        return !failableLongPredicate.test(value);
    }

    public static boolean testOr(FailableLongPredicate failableLongPredicate, FailableLongPredicate failableLongPredicate2, long value) throws Throwable {
        // Short-circuits: a true first result means the second is never called.
        return failableLongPredicate.test(value) || failableLongPredicate2.test(value);
    }

    public static FailableLongPredicate falsePredicate() {
        return FailableLongPredicate.FALSE;
    }

    public static boolean testFalse(long value) {
        return false;
    }

    public static boolean testTrue(long value) {
        return true;
    }

    public static FailableLongPredicate truePredicate() {
        return FailableLongPredicate.TRUE;
    }
}
