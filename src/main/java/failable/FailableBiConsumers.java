/*
 * Static helpers for two-argument failable consumers: chaining two into one, running a pair on the
 * same arguments in order, and a do-nothing consumer with the library's shared instance.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiConsumer;

import com.torvavo.justori.fullscreenplayer.CallbackAdapter;

public abstract class FailableBiConsumers {
    /**
     * Only the second consumer is null-checked, so a null second fails here with
     * NullPointerException. A null first is not rejected at this point.
     */
    public static FailableBiConsumer andThen(FailableBiConsumer failableBiConsumer, FailableBiConsumer failableBiConsumer2) {
        Objects.requireNonNull(failableBiConsumer2);
        return new CallbackAdapter(24, failableBiConsumer, failableBiConsumer2);
    }

    /**
     * Both consumers get the same t and u. If the first throws, the second never runs.
     */
    public static void acceptAndThen(FailableBiConsumer failableBiConsumer, FailableBiConsumer failableBiConsumer2, Object t, Object u) throws Throwable {
        failableBiConsumer.accept(t, u);
        failableBiConsumer2.accept(t, u);
    }

    public static void acceptNop(Object t, Object u) {
    }

    public static FailableBiConsumer nop() {
        return FailableBiConsumer.NOP;
    }
}
