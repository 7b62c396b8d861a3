/*
 * Static helpers for one-argument failable consumers: chaining two into one, running a pair on the
 * same value in order, and a do-nothing consumer with its shared instance.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableConsumer;

import com.torvavo.justori.fullscreenplayer.CallbackAdapter;

public abstract class FailableConsumers {
    public static FailableConsumer andThen(FailableConsumer failableConsumer, FailableConsumer failableConsumer2) {
        Objects.requireNonNull(failableConsumer2);
        return new CallbackAdapter(26, failableConsumer, failableConsumer2);
    }

    /**
     * An exception from the first consumer propagates before the second is called.
     */
    public static void acceptAndThen(FailableConsumer failableConsumer, FailableConsumer failableConsumer2, Object obj) throws Throwable {
        failableConsumer.accept(obj);
        failableConsumer2.accept(obj);
    }

    public static void acceptNop(Object obj) {
    }

    public static FailableConsumer nop() {
        return FailableConsumer.NOP;
    }
}
