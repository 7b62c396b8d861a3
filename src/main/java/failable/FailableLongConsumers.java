/*
 * Chains long consumers: andThen wraps both in a CompositeLongConsumer, whose accept calls
 * acceptBoth. acceptBoth passes the same value to the first consumer and then to the second, and
 * an exception from the first skips the second.
 */
package failable;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongConsumer;

public abstract class FailableLongConsumers {

    public static FailableLongConsumer andThen(FailableLongConsumer previousConsumer, FailableLongConsumer afterConsumer) {
        Objects.requireNonNull(afterConsumer);
        return new CompositeLongConsumer(previousConsumer, afterConsumer);
    } 

    public static void acceptBoth(FailableLongConsumer first, FailableLongConsumer second, long t) throws Throwable {
        first.accept(t);
        second.accept(t);
    } 

    public static void noop(long t) {
    } 

    public static FailableLongConsumer nop() {
        return FailableLongConsumer.NOP;
    } 

}
