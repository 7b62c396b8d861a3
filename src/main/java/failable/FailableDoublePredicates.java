/*
 * Static helpers that build and evaluate failable double predicates. The and and or methods create
 * a FailableDoublePredicateCombiner with kind 1 or 0, and its test calls testAnd or testOr here,
 * so the combiner and these helpers must agree on that mapping. negate wraps a predicate in a
 * lambda over testNegate, and the constant helpers return fixed answers.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public abstract class FailableDoublePredicates {
    /**
     * Only second is null-checked. A null first surfaces as NullPointerException at test time.
     */
    public static FailableDoublePredicate and(FailableDoublePredicate first, FailableDoublePredicate second) {
        Objects.requireNonNull(second);
        return new FailableDoublePredicateCombiner(first, second, 1);
    }

    /**
     * The lambda captures the predicate, so each call to the result re-tests it and flips the
     * answer.
     */
    public static FailableDoublePredicate negate(FailableDoublePredicate failableDoublePredicate) {
        return t -> testNegate(failableDoublePredicate, t);
    }

    public static FailableDoublePredicate or(FailableDoublePredicate first, FailableDoublePredicate second) {
        Objects.requireNonNull(second);
        return new FailableDoublePredicateCombiner(first, second, 0);
    }

    public static boolean testAnd(FailableDoublePredicate first, FailableDoublePredicate second, double value) throws Throwable {
        return first.test(value) && second.test(value);
    }

    public static boolean testNegate(FailableDoublePredicate failableDoublePredicate, double value) throws Throwable {
        return !failableDoublePredicate.test(value);
    }

    /**
     * With ||, second runs only when first returns false. Any exception from first propagates
     * without calling second.
     */
    public static boolean testOr(FailableDoublePredicate first, FailableDoublePredicate second, double value) throws Throwable {
        return first.test(value) || second.test(value);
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
