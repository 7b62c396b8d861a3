/*
 * Static helpers for two-argument failable functions: chaining a bi-function into a one-argument
 * function, applying that chain directly, and a null-returning placeholder with the library's
 * shared instance.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

import com.torvavo.justori.fullscreenplayer.CallbackAdapter;

public abstract class FailableBiFunctions {
    public static FailableBiFunction andThen(FailableBiFunction failableBiFunction, FailableFunction failableFunction) {
        Objects.requireNonNull(failableFunction);
        return new CallbackAdapter(25, failableBiFunction, failableFunction);
    }

    /**
     * The bi-function's result becomes the function's input. For example, with (t, u) -> t + u and
     * x -> x * 10, inputs 2 and 3 give 50.
     */
    public static Object applyAndThen(FailableBiFunction failableBiFunction, FailableFunction failableFunction, Object t, Object u) throws Throwable {
        return failableFunction.apply(failableBiFunction.apply(t, u));
    }

    public static Object applyNop(Object t, Object u) {
        return null;
    }

    public static FailableBiFunction nop() {
        return FailableBiFunction.NOP;
    }
}
