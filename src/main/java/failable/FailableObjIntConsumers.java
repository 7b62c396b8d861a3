/*
 * Do-nothing helpers for failable consumers of an object and an int: acceptNop ignores both, and
 * nop returns the shared instance.
 */
package failable;

import org.apache.commons.lang3.function.FailableObjIntConsumer;

public abstract class FailableObjIntConsumers {
    public static void acceptNop(Object t, int value) {
    }

    public static FailableObjIntConsumer nop() {
        return FailableObjIntConsumer.NOP;
    }
}
