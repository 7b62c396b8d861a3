/*
 * Builds and runs two-step int operators. andThen and compose wrap a pair in a
 * CombinedIntUnaryOperator with mode 1 or 0, and its applyAsInt calls back into applyAndThen or
 * applyCompose here. The rest return identity, zero or library constants.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public abstract class IntUnaryOperators {

    public static FailableIntUnaryOperator andThen(FailableIntUnaryOperator first, FailableIntUnaryOperator after) {
        Objects.requireNonNull(after);
        return new CombinedIntUnaryOperator(first, after, 1);
    } 

    public static FailableIntUnaryOperator compose(FailableIntUnaryOperator after, FailableIntUnaryOperator before) {
        Objects.requireNonNull(before);
        return new CombinedIntUnaryOperator(after, before, 0);
    } 

    public static FailableIntUnaryOperator identityOperator() {
        return FailableIntUnaryOperator.identity();
    } 

    public static int identityInt(int t) {
        return t;
    } 

    /**
     * This function does ignore its parameter, and always returns {@code 0}.
     *
     * @param t ignored
     * @return Always {@code 0}
     */
    public static int zeroInt(int t) {
        return 0;
    } 

    public static FailableIntUnaryOperator nop() {
        return FailableIntUnaryOperator.NOP;
    } 

    public static int applyAndThen(FailableIntUnaryOperator first, FailableIntUnaryOperator after, int t) throws Throwable {
        return after.applyAsInt(first.applyAsInt(t));
    } 

    /**
     * Receives the outer operator as before and the inner one as after, so the parameter named
     * after runs first: compose(x + 1, x * 2) applied to 3 yields 3 * 2 + 1 = 7.
     */
    public static int applyCompose(FailableIntUnaryOperator before, FailableIntUnaryOperator after, int t) throws Throwable {
        return before.applyAsInt(after.applyAsInt(t));
    } 

}
