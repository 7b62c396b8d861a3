package failable;

import org.apache.commons.lang3.function.FailableToLongBiFunction;

public abstract class FailableToLongBiFunctions {

    /**
     * Shared no-op instance from the library interface.
     */
    public static FailableToLongBiFunction nop() {
        return FailableToLongBiFunction.NOP;
    } 

    /**
     * Ignores its parameters and always returns {@code 0L}.
     *
     * @param o1 ignored
     * @param o2 ignored
     * @return Always {@code 0L}
     */
    public static long zeroLong(Object o1, Object o2) {
        return 0;
    } 

}
