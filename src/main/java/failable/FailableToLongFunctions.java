package failable;

import org.apache.commons.lang3.function.FailableToLongFunction;

public abstract class FailableToLongFunctions {

    /**
     * Shared no-op instance from the library interface.
     */
    public static FailableToLongFunction nop() {
        return FailableToLongFunction.NOP;
    } 

    /**
     * This function does ignore its parameter, and always returns {@code 0L}.
     *
     * @param t ignored
     * @return Always {@code 0L}
     */
    public static long zeroLong(Object t) {
        return 0;
    } 

}
