/*
 * Lets one class serve as many different callback types by storing an integer selector and two
 * untyped captured values, fixed at construction. Each interface method casts `first` and `second`
 * to the types its target expects, then forwards them with the callback's own arguments. The
 * target is either a static helper on another class or the captured object itself. Some methods
 * serve several uses with the same signature, and those branch on `kind` to pick the casts and the
 * target; the rest ignore it. Whoever constructs an instance must pair `kind` with values of the
 * matching types, because any mismatch fails at the cast with a `ClassCastException` only when the
 * callback runs.
 */
package com.torvavo.justori.fullscreenplayer

import android.view.View
import com.torvavo.justori.mkUtil.GoogleDriveService
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.jama.carouselview.CarouselViewListener
import failable.FailableBiConsumers
import failable.FailableBiFunctions
import failable.FailableConsumers
import failable.FailableDoubleConsumers
import failable.FailableIntConsumers
import kotlin.jvm.internal.Ref
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBiConsumer
import org.apache.commons.lang3.function.FailableBiFunction
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailableConsumer
import org.apache.commons.lang3.function.FailableDoubleConsumer
import org.apache.commons.lang3.function.FailableFunction
import org.apache.commons.lang3.function.FailableIntConsumer
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.FailableRunnable
import org.apache.commons.lang3.function.FailableSupplier

/**
 * The unchecked-cast warnings are suppressed because generic casts such as `second as
 * ArrayList<*>` or `first as FailableConsumer<Any?, Throwable>` are checked only against the raw
 * class at runtime. The element and type-argument types are therefore trusted, not verified. An
 * instance is usually handed out as just one of these interfaces, so only the methods of that
 * interface are expected to be called on it.
 */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(
    // Selects which wrapped call a callback method forwards to when it serves several uses
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any?,
) : CarouselViewListener,
    Continuation<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    TransportScheduleCallback,
    Functions.FailableSupplier<Any?, Throwable>,
    Functions.FailableRunnable<Throwable>,
    FailableBooleanSupplier<Throwable>,
    FailableRunnable<Throwable>,
    FailableSupplier<Any?, Throwable>,
    FailableBiConsumer<Any?, Any?, Throwable>,
    FailableBiFunction<Any?, Any?, Any?, Throwable>,
    FailableConsumer<Any?, Throwable>,
    FailableDoubleConsumer<Throwable>,
    FailableIntConsumer<Throwable> {

    /**
     * Acts as the carousel's item binder: the activity and the list captured at construction are
     * passed to `bindCarouselItem` together with the view being bound and its position.
     */
    override fun onBindView(viewItem: View, position: Int) {
        FullScreenPlayerActivity.bindCarouselItem(
            first as FullScreenPlayerActivity,
            second as ArrayList<*>,
            viewItem,
            position,
        )
    }

    /**
     * Serves as a task continuation. The service and a Kotlin `Ref.ObjectRef`, a holder for a
     * captured mutable variable, are forwarded with the finished task, and whatever the helper
     * returns becomes the result of the continued task.
     */
    override fun then(task: Task<Any?>): Any? {
        return GoogleDriveService.handleTaskResult(
            first as GoogleDriveService,
            second as Ref.ObjectRef<*>,
            task,
        )
    }

    override fun create(
        rendererIndex: Int,
        group: TrackGroup?,
        rendererFormatSupports: IntArray?,
    ): List<Nothing> {
        // `kind` 15 means `second` was captured as a nullable `String` and routes to `h`. Any
        // other `kind` treats `second` as an `IntArray` and routes to `g`, so constructing with
        // `kind` 15 and an `IntArray` would fail at the cast.
        if (kind == 15) {
            return DefaultTrackSelector.h(
                first as DefaultTrackSelector.Parameters,
                second as String?,
                rendererIndex,
                group,
                rendererFormatSupports,
            ) as List<Nothing>
        }
        return DefaultTrackSelector.g(
            first as DefaultTrackSelector.Parameters,
            second as IntArray,
            rendererIndex,
            group,
            rendererFormatSupports,
        ) as List<Nothing>
    }

    /**
     * Runs as the listener set's iteration-finished event, passing the captured collector and
     * player along with each listener and the accumulated event flags.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        DefaultAnalyticsCollector.h0(
            first as DefaultAnalyticsCollector,
            second as Player,
            listener as AnalyticsListener,
            flags,
        )
    }

    /**
     * Both captured int consumers and the value are handed to `acceptBoth`. The same shape, two
     * captured consumers plus the incoming argument, repeats for the double, bi-consumer and
     * single consumer overloads below.
     */
    override fun accept(value: Int) {
        FailableIntConsumers.acceptBoth(
            first as FailableIntConsumer<Throwable>,
            second as FailableIntConsumer<Throwable>,
            value,
        )
    }

    /**
     * Composition is delegated, with this adapter passed as the first operand and `after` possibly
     * null. What happens on null is decided by the helper.
     */
    override fun andThen(after: FailableIntConsumer<Throwable>?): FailableIntConsumer<Throwable> {
        return FailableIntConsumers.andThen(this, after)
    }

    override fun accept(t: Double) {
        FailableDoubleConsumers.acceptBoth(
            first as FailableDoubleConsumer<Throwable>,
            second as FailableDoubleConsumer<Throwable>,
            t,
        )
    }

    override fun andThen(after: FailableDoubleConsumer<Throwable>?): FailableDoubleConsumer<Throwable> {
        return FailableDoubleConsumers.andThen(this, after)
    }

    override fun andThen(
        after: FailableBiConsumer<in Any?, in Any?, Throwable>?,
    ): FailableBiConsumer<Any?, Any?, Throwable> {
        return FailableBiConsumers.andThen(this, after)
    }

    override fun accept(t: Any?, u: Any?) {
        FailableBiConsumers.acceptBoth(
            first as FailableBiConsumer<Any?, Any?, Throwable>,
            second as FailableBiConsumer<Any?, Any?, Throwable>,
            t,
            u,
        )
    }

    override fun accept(t: Any?) {
        FailableConsumers.acceptBoth(
            first as FailableConsumer<Any?, Throwable>,
            second as FailableConsumer<Any?, Throwable>,
            t,
        )
    }

    override fun andThen(after: FailableConsumer<in Any?, Throwable>?): FailableConsumer<Any?, Throwable> {
        return FailableConsumers.andThen(this, after)
    }

    /**
     * `first` must be a two-argument function and `second` a one-argument function; both are
     * passed with the inputs to `applyChained`.
     */
    override fun apply(t: Any?, u: Any?): Any? {
        return FailableBiFunctions.applyChained(
            first as FailableBiFunction<Any?, Any?, Any?, Throwable>,
            second as FailableFunction<Any?, Any?, Throwable>,
            t,
            u,
        )
    }

    override fun <V> andThen(
        after: FailableFunction<in Any?, out V, Throwable>?,
    ): FailableBiFunction<Any?, Any?, V, Throwable> {
        return FailableBiFunctions.andThen(this, after)
    }

    /**
     * `second` acts as the argument bound in advance. For example, with `kind` 18, `first` is an
     * older `Functions.FailableFunction` and `get()` returns `first.apply(second)`. Any other
     * `kind` uses the newer `function` package type, with the same call shape.
     */
    override fun get(): Any? {
        if (kind == 18) {
            return (first as Functions.FailableFunction<Any?, Any?, Throwable>).apply(second)
        }
        return (first as FailableFunction<Any?, Any?, Throwable>).apply(second)
    }

    /**
     * `kind` 20 selects the older `Functions.FailablePredicate` type; otherwise the newer one is
     * used. Either way the bound `second` is tested and the boolean returned.
     */
    override fun getAsBoolean(): Boolean {
        if (kind == 20) {
            return (first as Functions.FailablePredicate<Any?, Throwable>).test(second)
        }
        return (first as FailablePredicate<Any?, Throwable>).test(second)
    }

    /**
     * `kind` 19 selects the older consumer type. Any exception thrown by `accept` propagates out
     * of `run`, as the `Throwable` type parameter allows.
     */
    override fun run() {
        if (kind == 19) {
            (first as Functions.FailableConsumer<Any?, Throwable>).accept(second)
        } else {
            (first as FailableConsumer<Any?, Throwable>).accept(second)
        }
    }

    /**
     * `first` is always the event time, and `kind` decides how `second` is cast and which listener
     * method gets it: 4 for metadata, 5 for device info, 6 for track selection parameters, 8 for
     * video size, 9 for tracks, 10 for audio attributes, 11 for available commands, 12 for a cue
     * group and 13 for playback parameters. Every other value falls through to the final branch,
     * which expects a `List<Cue>`.
     */
    override fun invoke(listener: Any?) {
        if (kind == 4) {
            (listener as AnalyticsListener).onMetadata(
                first as AnalyticsListener.EventTime,
                second as Metadata,
            )
        } else if (kind == 5) {
            (listener as AnalyticsListener).onDeviceInfoChanged(
                first as AnalyticsListener.EventTime,
                second as DeviceInfo,
            )
        } else if (kind == 6) {
            (listener as AnalyticsListener).onTrackSelectionParametersChanged(
                first as AnalyticsListener.EventTime,
                second as TrackSelectionParameters,
            )
        } else if (kind == 8) {
            (listener as AnalyticsListener).onVideoSizeChanged(
                first as AnalyticsListener.EventTime,
                second as VideoSize,
            )
            // After the `as` casts, `listener`, `first` and `second` are smart-cast. The same
            // change is therefore also sent to the overload that takes width, height, unapplied
            // rotation and pixel aspect ratio as separate values unpacked from the `VideoSize`.
            listener.onVideoSizeChanged(first, second.width, second.height, second.unappliedRotationDegrees, second.pixelWidthHeightRatio)
        } else if (kind == 9) {
            (listener as AnalyticsListener).onTracksChanged(
                first as AnalyticsListener.EventTime,
                second as Tracks,
            )
        } else if (kind == 10) {
            (listener as AnalyticsListener).onAudioAttributesChanged(
                first as AnalyticsListener.EventTime,
                second as AudioAttributes,
            )
        } else if (kind == 11) {
            (listener as AnalyticsListener).onAvailableCommandsChanged(
                first as AnalyticsListener.EventTime,
                second as Player.Commands,
            )
        } else if (kind == 12) {
            (listener as AnalyticsListener).onCues(
                first as AnalyticsListener.EventTime,
                second as CueGroup,
            )
        } else if (kind == 13) {
            (listener as AnalyticsListener).onPlaybackParametersChanged(
                first as AnalyticsListener.EventTime,
                second as PlaybackParameters,
            )
        } else {
            (listener as AnalyticsListener).onCues(
                first as AnalyticsListener.EventTime,
                second as List<Cue>,
            )
        }
    }

    /**
     * Runs as a critical section under the synchronization guard. `kind` 2 passes `second` as an
     * `Iterable` to `f`; any other `kind` passes it as a `Map` to `h`, and the helper's return
     * value is returned.
     */
    override fun execute(): Any? {
        if (kind == 2) {
            return Uploader.f(
                first as Uploader,
                second as Iterable<*>,
            )
        }
        return Uploader.h(
            first as Uploader,
            second as Map<*, *>,
        )
    }

    /**
     * `exception` may be null. It is forwarded unchanged, with the captured completion source and
     * report, so that the helper decides how the pending task completes.
     */
    override fun onSchedule(exception: Exception?) {
        DataTransportCrashlyticsReportSender.b(
            first as TaskCompletionSource<CrashlyticsReportWithSessionId>,
            second as CrashlyticsReportWithSessionId,
            exception,
        )
    }
}
