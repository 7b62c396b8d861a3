/*
 * Static helpers that build and evaluate failable long predicates. Unlike the double and object
 * variants, and builds a LongPredicateCombiner with kind 0 and or builds one with kind 1, matching
 * that class's reversed mapping. Its test calls back into testAnd or testOr here, and negate wraps
 * a predicate in a lambda over testNegate.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

public abstract class FailableLongPredicates {
    /**
     * The 0 here must stay paired with the testAnd branch of LongPredicateCombiner.test. Changing
     * one without the other swaps and with or.
     */
    public static FailableLongPredicate and(FailableLongPredicate first, FailableLongPredicate second) {
        Objects.requireNonNull(second);
        return new LongPredicateCombiner(first, second, 0);
    }

    /**
     * The lambda re-tests the wrapped predicate on each call and inverts the result.
     */
    public static FailableLongPredicate negate(FailableLongPredicate failableLongPredicate) {
        return t -> testNegate(failableLongPredicate, t);
    }

    public static FailableLongPredicate or(FailableLongPredicate first, FailableLongPredicate second) {
        Objects.requireNonNull(second);
        return new LongPredicateCombiner(first, second, 1);
    }

    /**
     * For value 7 with first returning false, second is never called and the result is false.
     */
    public static boolean testAnd(FailableLongPredicate first, FailableLongPredicate second, long value) throws Throwable {
        return first.test(value) && second.test(value);
    }

    public static boolean testNegate(FailableLongPredicate failableLongPredicate, long value) throws Throwable {
        return !failableLongPredicate.test(value);
    }

    public static boolean testOr(FailableLongPredicate first, FailableLongPredicate second, long value) throws Throwable {
        return first.test(value) || second.test(value);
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
