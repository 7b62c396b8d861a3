package failable;

import org.apache.commons.lang3.function.FailableIntFunction;

public abstract class FailableIntFunctions {

    /**
     * Shared no-op instance from the library interface.
     */
    public static FailableIntFunction nop() {
        return FailableIntFunction.NOP;
    } 

    /**
     * Ignores its parameter and always returns {@code null}.
     *
     * @param value ignored
     * @return Always {@code null}
     */
    public static Object nullValue(int value) {
        return null;
    } 

}
