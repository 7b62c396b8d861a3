/*
 * Chains a TriFunction with a Function: andThen stores both in a CompositeLongConsumer, whose
 * apply calls apply here to feed the TriFunction's result into the Function.
 */
package failable;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.function.TriFunction;

public abstract class TriFunctions {

    public static TriFunction andThen(TriFunction tri, Function after) {
        Objects.requireNonNull(after);
        return new CompositeLongConsumer(tri, after);
    } 

    public static Object apply(TriFunction tri, Function after, Object t, Object u, Object v) {
        return after.apply(tri.apply(t, u, v));
    } 

}
