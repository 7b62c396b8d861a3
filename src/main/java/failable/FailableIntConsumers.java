/*
 * Static helpers for FailableIntConsumer: acceptBoth runs two consumers on one value in order, and
 * an exception from the first skips the second. andThen packs both consumers into a
 * CallbackAdapter with the fixed value 28, and noop and nop do nothing.
 */
package failable;

import com.torvavo.justori.fullscreenplayer.CallbackAdapter;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntConsumer;

public abstract class FailableIntConsumers {

    public static void acceptBoth(FailableIntConsumer first, FailableIntConsumer second, int t) throws Throwable {
        first.accept(t);
        second.accept(t);
    } 

    public static FailableIntConsumer andThen(FailableIntConsumer first, FailableIntConsumer second) {
        Objects.requireNonNull(second);
        return new CallbackAdapter(28, first , second);
    } 

    public static void noop(int t) {
    } 

    public static FailableIntConsumer nop() {
        return FailableIntConsumer.NOP;
    } 

}
