package failable;

import org.apache.commons.lang3.function.FailableIntToLongFunction;

public abstract class FailableIntToLongFunctions {

    /**
     * Shared no-op instance from the library interface.
     */
    public static FailableIntToLongFunction nop() {
        return FailableIntToLongFunction.NOP;
    } 

    /**
     * Ignores its parameter and always returns {@code 0L}.
     *
     * @param i ignored
     * @return Always {@code 0L}
     */
    public static long zeroLong(int i) {
        return 0;
    } 

}
