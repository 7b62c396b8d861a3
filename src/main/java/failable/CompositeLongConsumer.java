/*
 * Serves two roles with the same two untyped fields. FailableLongConsumers.andThen fills them with
 * two long consumers, and TriFunctions.andThen fills them with a TriFunction and a Function. Each
 * method casts the fields to the types its role needs, so calling accept on a TriFunction-built
 * instance, or apply on a consumer-built one, throws ClassCastException.
 */
package failable;

import java.util.function.Function;

import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.TriFunction;

public final class CompositeLongConsumer implements TriFunction, FailableLongConsumer{
    public final Object first;
    public final Object second;

    public CompositeLongConsumer(Object first, Object second) {
        this.first = first;
        this.second = second;
    } 

    @Override
    public final void accept(long l) throws Throwable {
        FailableLongConsumers.acceptBoth((FailableLongConsumer) this.first, (FailableLongConsumer) this.second, l);
    } 

    /**
     * The argument named previous runs after this consumer, because this is passed as the first
     * consumer.
     */
    @Override
    public final FailableLongConsumer andThen(FailableLongConsumer previous) {
        return FailableLongConsumers.andThen(this, previous);
    } 

    @Override
    public final Object apply(Object t, Object u, Object v) {
        return TriFunctions.apply((TriFunction) this.first, (Function) this.second, t, u, v);
    } 

    @Override
    public final TriFunction andThen(Function after) {
        return TriFunctions.andThen(this, after);
    } 

}
