/*
 * Static helpers for FailableFunction. andThen and compose wrap two functions in a
 * FailableFunctionCombiner with mode 0 or 1, while applyAndThen and applyCompose hold the two call
 * orders. The remaining methods return library constants or fixed results.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

public abstract class FailableFunctions {

    public static FailableFunction andThen(FailableFunction previousFunction, FailableFunction afterFunction) {
        Objects.requireNonNull(afterFunction);
        return new FailableFunctionCombiner(previousFunction, afterFunction, 0);
    } 

    public static FailableFunction compose(FailableFunction f1, FailableFunction f2) {
        Objects.requireNonNull(f2);
        return new FailableFunctionCombiner(f1, f2, 1);
    } 

    /**
     * With f1 = x + 1, f2 = x * 2 and input 3 this returns 8, while applyCompose returns 7; an
     * exception from f1 means f2 never runs.
     */
    public static Object applyAndThen(FailableFunction f1, FailableFunction f2, Object input) throws Throwable {
        return f2.apply(f1.apply(input));
    } 

    public static Object applyCompose(FailableFunction f1, FailableFunction f2, Object input) throws Throwable {
        return f1.apply(f2.apply(input));
    } 

    public static FailableFunction identityFunction() {
        return FailableFunction.identity();
    } 

    public static Object identity(Object t) {
        return t;
    } 

    /**
     * Ignores its parameter and always returns {@code null}.
     *
     * @param value ignored
     * @return Always {@code null}
     */
    public static Object nullValue(Object value) {
        return null;
    } 

    public static FailableFunction nop() {
        return FailableFunction.NOP;
    } 

}
