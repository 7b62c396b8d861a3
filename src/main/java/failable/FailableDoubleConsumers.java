/*
 * Static helpers for failable consumers of double values: chaining two into one, running a pair on
 * the same value in order, and a do-nothing variant with the library's shared instance.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

import com.torvavo.justori.fullscreenplayer.CallbackAdapter;

public abstract class FailableDoubleConsumers {
    /**
     * The null check covers only the second consumer. The first is passed on unchecked.
     */
    public static FailableDoubleConsumer andThen(FailableDoubleConsumer failableDoubleConsumer, FailableDoubleConsumer failableDoubleConsumer2) {
        Objects.requireNonNull(failableDoubleConsumer2);
        return new CallbackAdapter(27, failableDoubleConsumer, failableDoubleConsumer2);
    }

    /**
     * Both consumers receive the same value. If the first throws, the second never runs.
     */
    public static void acceptAndThen(FailableDoubleConsumer failableDoubleConsumer, FailableDoubleConsumer failableDoubleConsumer2, double value) throws Throwable {
        failableDoubleConsumer.accept(value);
        failableDoubleConsumer2.accept(value);
    }

    public static void acceptNop(double value) {
    }

    public static FailableDoubleConsumer nop() {
        return FailableDoubleConsumer.NOP;
    }
}
