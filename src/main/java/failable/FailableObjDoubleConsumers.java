/*
 * Do-nothing helpers for failable consumers of an object and a double: acceptNop ignores both
 * arguments, and nop returns the library's shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableObjDoubleConsumer;

public abstract class FailableObjDoubleConsumers {
    public static void acceptNop(Object t, double value) {
    }

    public static FailableObjDoubleConsumer nop() {
        return FailableObjDoubleConsumer.NOP;
    }
}
