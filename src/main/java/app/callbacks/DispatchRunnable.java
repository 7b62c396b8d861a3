/*
 * Holds a target and three arguments so that one call can be made later, when run is invoked. Kind
 * 0 passes the scheduler target, a transport context, a schedule callback and an event to
 * DefaultScheduler.a. Every other kind calls onUpstreamDiscarded on the listener held in first,
 * using the windowIndex of the dispatcher held in target. Casts happen only in run, so mismatched
 * types fail there.
 */
package app.callbacks;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

// Shared runnable; kind selects which call is made on target with the three arguments.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Parameter names are shifted by one: maybeSecond is stored as first, maybeThird as second and
     * maybeFourth as third.
     */
    public DispatchRunnable(int kind, Object target, Object maybeSecond, Object maybeThird, Object maybeFourth) {
        this.kind = kind;
        this.target = target;
        this.first = maybeSecond;
        this.second = maybeThird;
        this.third = maybeFourth;
    }

    public final Object first;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DefaultScheduler.a((DefaultScheduler) this.target, (TransportContext) this.first, (TransportScheduleCallback) this.second, (EventInternal) this.third);
                return;
            default:
                ((MediaSourceEventListener) this.first).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) this.target).windowIndex, (MediaSource.MediaPeriodId) this.second, (MediaLoadData) this.third);
                return;
        }
    }

    public final Object second;
    public final Object third;
}
