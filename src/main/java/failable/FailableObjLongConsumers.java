/*
 * Do-nothing helpers for failable consumers of an object and a long: acceptNop ignores both
 * arguments, and nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableObjLongConsumer;

public abstract class FailableObjLongConsumers {
    public static void acceptNop(Object t, long value) {
    }

    public static FailableObjLongConsumer nop() {
        return FailableObjLongConsumer.NOP;
    }
}
