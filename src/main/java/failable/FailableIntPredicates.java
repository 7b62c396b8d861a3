/*
 * Builds and evaluates FailableIntPredicate combinations. and and or return a CombinedIntPredicate
 * with mode 0 or 1, whose test calls back into testAnd or testOr here, while negate returns a
 * lambda over testNegate. The other methods give constant results.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

public abstract class FailableIntPredicates {

    public static FailableIntPredicate and(FailableIntPredicate a, FailableIntPredicate b) {
        Objects.requireNonNull(b);
        return new CombinedIntPredicate(a, b, 0);
    } 

    /**
     * pred is not checked here, so a null pred only fails with NullPointerException when the
     * returned predicate is tested.
     */
    public static FailableIntPredicate negate(FailableIntPredicate pred) {
        return t -> testNegate(pred, t);
    } 

    public static FailableIntPredicate or(FailableIntPredicate a, FailableIntPredicate b) {
        Objects.requireNonNull(b);
        return new CombinedIntPredicate(a, b, 1);
    } 

    public static FailableIntPredicate falsePredicate() {
        return FailableIntPredicate.FALSE;
    } 

    public static boolean returnFalse(int i) {
        return false;
    } 

    public static boolean returnTrue(int i) {
        return true;
    } 

    public static FailableIntPredicate truePredicate() {
        return FailableIntPredicate.TRUE;
    } 

    /**
     * Short-circuits: with a = t > 0 and t = -1, b is never tested, so its exceptions and side
     * effects are skipped.
     */
    public static boolean testAnd(FailableIntPredicate a, FailableIntPredicate b, int t) throws Throwable {
        return a.test(t) && b.test(t);
    } 

    public static boolean testNegate(FailableIntPredicate pred, int t) throws Throwable {
        return !pred.test(t);
    } 

    public static boolean testOr(FailableIntPredicate a, FailableIntPredicate b, int t) throws Throwable {
        return a.test(t) || b.test(t);
    } 

}
