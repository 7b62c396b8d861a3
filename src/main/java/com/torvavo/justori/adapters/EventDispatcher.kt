/*
 * One object serves three unrelated callback interfaces by reusing owner, index and extra. Which
 * interface method is called decides how those fields are cast: as an Uploader and
 * TransportContext for execute, as an event time and MediaItem for invoke, and as a Ref and
 * adapter for onClick. Only onClick reads the selector. Fields not fitting the method that is
 * called fail with ClassCastException.
 */
package com.torvavo.justori.adapters

import com.torvavo.justori.jalvevioSection.adapter.AllReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.synnapps.carouselview.ImageClickListener
import kotlin.jvm.internal.Ref

class EventDispatcher(
    val owner: Any,
    val index: Int,
    val selector: Int,
    val extra: Any
) : ImageClickListener, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<AnalyticsListener> {

    /**
     * Runs as the synchronized body and returns what Uploader.g returns. owner must be the
     * Uploader and extra the TransportContext.
     */
    override fun execute(): Any? {
        return Uploader.g(owner as Uploader, extra as TransportContext, index)
    }

    /**
     * owner must be the EventTime and extra the MediaItem. index is passed in the third argument,
     * which ExoPlayer defines as the transition reason.
     */
    override fun invoke(listener: AnalyticsListener) {
        listener.onMediaItemTransition(
            owner as AnalyticsListener.EventTime,
            extra as MediaItem, index
        )
    }

    // selector picks which adapter handles the carousel click
    override fun onClick(position: Int) {
        // The carousel position comes from the click, while index was fixed at construction, and
        // both are forwarded. Any selector above 3 or below 0 goes to JalveVioReviewAdapter.
        when (selector) {
            0 -> MyRequestAdapter.openAttachmentSlider(
                owner as Ref.ObjectRef<*>,
                extra as MyRequestAdapter, index, position,
            )
            1 -> MyReviewsAdapter.openImageSlider(
                owner as Ref.ObjectRef<*>, extra as MyReviewsAdapter, index,
                position
            )
            2 -> AllReviewsAdapter.openImageSlider(
                owner as Ref.ObjectRef<*>, extra as AllReviewsAdapter,
                index, position
            )
            3 -> JalveVioRequestAdapter.onCarouselImageClick(
                owner as Ref.ObjectRef<*>, extra as JalveVioRequestAdapter,
                index, position
            )
            else -> JalveVioReviewAdapter.openImageSlider(
                owner as Ref.ObjectRef<*>, extra as JalveVioReviewAdapter,
                index, position
            )
        }
    }
}
