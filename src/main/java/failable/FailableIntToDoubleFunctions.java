package failable;

import org.apache.commons.lang3.function.FailableIntToDoubleFunction;

public abstract class FailableIntToDoubleFunctions {

    /**
     * Shared no-op instance from the library interface.
     */
    public static FailableIntToDoubleFunction nop() {
        return FailableIntToDoubleFunction.NOP;
    } 

    /**
     * Ignores its parameter and always returns {@code 0.0}.
     *
     * @param i ignored
     * @return Always {@code 0.0}
     */
    public static double zeroDouble(int i) {
        return 0;
    } 

}
