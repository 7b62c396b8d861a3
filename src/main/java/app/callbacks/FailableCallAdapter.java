/*
 * Adapts a stored target and two stored arguments to several callback interfaces, so one object
 * can act as a critical section, a supplier, a boolean supplier or a runnable. Each of get,
 * getAsBoolean and run tests one kind value to choose between the older Functions interface and
 * the newer function-package interface, and sends every other kind to the newer one. The caller
 * must invoke the method matching the type of target, because the casts fail only at call time.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableBiConsumer;
import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailableRunnable;
import org.apache.commons.lang3.function.FailableSupplier;

// Shared callback; kind selects which call is made on target with the two arguments.
public final class FailableCallAdapter implements SynchronizationGuard.CriticalSection, Functions.FailableSupplier, Functions.FailableRunnable, FailableBooleanSupplier, FailableSupplier, FailableRunnable {
    public final int kind;
    public final Object target;

    /**
     * Argument order differs from field order: target, then the value for first, then kind, then
     * the value for second.
     */
    public FailableCallAdapter(Object target, Object maybeSecond, int kind, Object maybeThird) {
        this.kind = kind;
        this.target = target;
        this.first = maybeSecond;
        this.second = maybeThird;
    }

    public final Object first;

    /**
     * Kind is ignored here, so target must be a DefaultScheduler whenever this object is used as a
     * critical section.
     */
    @Override
    public final Object execute() {
        return DefaultScheduler.b((DefaultScheduler) this.target, (TransportContext) this.first, (EventInternal) this.second);
    }

    @Override
    public final Object get() throws Throwable {
        return switch (this.kind) {
            // Only kind 1 selects the older bi-function; kind 0 or 2, for example, falls to the
            // newer type.
            case 1 -> ((Functions.FailableBiFunction) this.target).apply(this.first, this.second);
            default -> ((FailableBiFunction) this.target).apply(this.first, this.second);
        };
    }

    @Override
    public final boolean getAsBoolean() throws Throwable {
        return switch (this.kind) {
            // Kind 3 is the only value that picks the older predicate here, so a kind 1 object
            // used as a boolean supplier casts target to the newer FailableBiPredicate.
            case 3 -> ((Functions.FailableBiPredicate) this.target).test(this.first, this.second);
            default -> ((FailableBiPredicate) this.target).test(this.first, this.second);
        };
    }

    @Override
    public final void run() throws Throwable {
        switch (this.kind) {
            // Kind 2 picks the older consumer; because each method checks a different number, any
            // one kind selects an older type in at most one method.
            case 2:
                ((Functions.FailableBiConsumer) this.target).accept(this.first, this.second);
                return;
            default:
                ((FailableBiConsumer) this.target).accept(this.first, this.second);
                return;
        }
    }

    public final Object second;
}
