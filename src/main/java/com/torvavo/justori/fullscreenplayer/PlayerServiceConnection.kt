/*
 * Links the full-screen player to MusicService. On connect, it stores the service on the activity
 * and subscribes to seven of the service's LiveData streams, each routed to a companion handler
 * that updates the activity's views and fields. onNowPlayingChanged is what sets activity.player,
 * so the handlers that use the player act only after the first now-playing emission. The playback
 * position is written to AppPreferences as it advances and read back in onPlayingChanged to resume
 * a saved section. restoredItem lives in the companion, so every activity instance shares it for
 * the life of the process.
 */
package com.torvavo.justori.fullscreenplayer

import android.content.ComponentName
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvavo.justori.R
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.service.MusicService
import com.torvavo.justori.util.getDuration
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.jama.carouselview.CarouselView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerServiceConnection(
    private val activity: FullScreenPlayerActivity
) : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {

        // The binder is cast to MusicService.LocalBinder, so this connection works only with that
        // in-process service.
        activity.myBoundService = (service as MusicService.LocalBinder).getService()
        activity.mBound = true
        // Observers from an earlier connect are removed first, so a rebind in a later onStart
        // leaves one set on each LiveData.
        activity.myBoundService?.isPlaying?.removeObservers(activity)
        activity.myBoundService?.duration?.removeObservers(activity)
        activity.myBoundService?.currentDuration?.removeObservers(activity)
        activity.myBoundService?.hitSocketEvent?.removeObservers(activity)
        activity.myBoundService?.nowPlaying?.removeObservers(activity)
        activity.myBoundService?.isSongCompleted?.removeObservers(activity)
        activity.myBoundService?.trackChanged?.removeObservers(activity)
        // The observers are tied to the activity's lifecycle, so they stop delivering while it is
        // stopped and are removed when it is destroyed.
        activity.myBoundService?.isPlaying?.observe(activity) { onPlayingChanged(activity, it) }
        activity.myBoundService?.duration?.observe(activity) { onDurationChanged(activity, it) }
        activity.myBoundService?.currentDuration?.observe(activity) { onPositionChanged(activity, it) }
        activity.myBoundService?.hitSocketEvent?.observe(activity) { logNowPlaying(activity, it) }
        activity.myBoundService?.nowPlaying?.observe(activity) { onNowPlayingChanged(activity, it) }
        activity.myBoundService?.isSongCompleted?.observe(activity) { onSongCompleted(activity, it) }
        activity.myBoundService?.trackChanged?.observe(activity) { onTrackChanged(activity, it) }
    }

    override fun onServiceDisconnected(className: ComponentName) {
        // Android calls this only when the service's process ends unexpectedly. myBoundService and
        // the player reference are left as they are.
        activity.mBound = false
    }

    companion object {
        // The now-playing item whose saved position has already been restored.
        private var restoredItem: PlayStorySectionListModel? = null

        /**
         * Mirrors the service's playing state onto the activity and the play/pause icon. When
         * playback stops, it also pauses the activity's player.
         */
        fun onPlayingChanged(activity: FullScreenPlayerActivity, playing: Boolean) {
            activity.isPlaying = playing
            if (playing) activity.findViewById<ImageView>(R.id.ivPlayPause)
                .setImageResource(R.drawable.ic_round_pause_24) else {
                activity.player?.pause()
                activity.findViewById<ImageView>(R.id.ivPlayPause)
                    .setImageResource(R.drawable.ic_baseline_play_arrow_24)
            }
            try {
                // Resumes a saved position once per now-playing item, only when its first change
                // starts playback and the saved section matches the current story and section; any
                // parse or null failure is logged and ignored.
                if (activity.nowPlaying !== restoredItem && AppPreferences.getInstance().lastMusicDetails.length > 0) {
                    // Set before parsing, so a failed parse or a mismatch is not retried for the
                    // same item. The comparison is by identity, so a new model object counts as a
                    // new item.
                    restoredItem = activity.nowPlaying!!
                    val localSection = Gson().fromJson(
                        AppPreferences.getInstance().lastMusicDetails,
                        PlayStorySectionListModel::class.java
                    )
                    if (playing && localSection.story_id == activity.nowPlaying!!.story_id) {
                        if (localSection.section_id == activity.nowPlaying!!.section_id) {
                            if (AppPreferences.getInstance().lastPodcastSeekPosition.length > 0)
                                // The saved position is in seconds; for example, a stored "95"
                                // seeks to 95000 ms in the current item.
                                activity.player!!.seekTo(
                                    AppPreferences.getInstance().lastPodcastSeekPosition.toLong() * 1000
                                )

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun onDurationChanged(activity: FullScreenPlayerActivity, durationSeconds: Int) {
            // Sets the slider's maximum to the track length in seconds, which matches the
            // seconds-based seek in the slider listener. A formatted length equal to "21:29" is
            // shown as "0:00" instead, and the label is made visible either way.
            activity.findViewById<Slider>(R.id.slider).valueTo = durationSeconds.toFloat()
            activity.findViewById<TextView>(R.id.textView31).text = when (getDuration(durationSeconds)) {
                "21:29" -> {
                    activity.findViewById<TextView>(R.id.textView31).visibility = View.VISIBLE
                    "0:00"
                }
                else -> {
                    activity.findViewById<TextView>(R.id.textView31).visibility = View.VISIBLE
                    getDuration(durationSeconds)
                }
            }
        }

        fun logNowPlaying(activity: FullScreenPlayerActivity, hit: Boolean) {
            // Only logs the current section's ids and title when hitSocketEvent emits true and an
            // item is playing.
            if (hit && activity.nowPlaying != null) {
                Log.e("TAG", "section_id==> " + activity.nowPlaying!!.section_id)
                Log.e("TAG", "story_id==> " + activity.nowPlaying!!.story_id)
                Log.e("TAG", "story_title==> " + activity.nowPlaying!!.story_title)
            }
        }

        fun onTrackChanged(activity: FullScreenPlayerActivity, changed: Boolean) {
            // Runs on every trackChanged emission, whatever its value. The 200 ms wait comes
            // before nowPlaying and the player are read.
            CoroutineScope(Dispatchers.Main).launch {
                delay(200)
                if (activity.player != null) {
                    // The banner is fetched as a bitmap with both the disk and memory caches
                    // skipped, then passed to setBackgroundColorDynamically to recolor the screen.
                    Glide.with(activity).asBitmap().load(activity.nowPlaying?.story_banner)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                activity.setBackgroundColorDynamically(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                    // Scroll the carousel to the section that is now playing
                    CoroutineScope(Dispatchers.Main).launch {
                        // After a further 1200 ms, the carousel moves to the storyData entry whose
                        // section_id, as a string, equals the now-playing one. If none matches,
                        // the carousel stays where it is.
                        delay(1200)

                        activity.storyData.map {
                            if (it.section_id.toString() == activity.nowPlaying?.section_id) {
                                activity.findViewById<CarouselView>(R.id.carousel_view).currentItem =
                                    activity.storyData.indexOf(it)

                            }
                        }
                    }
                    // The next and previous icons switch to their "off" drawables when the
                    // playlist has no item in that direction.
                    if (activity.player!!.hasNext()) Glide.with(activity).load(R.drawable.exo_icon_next)
                        .into(activity.findViewById<ImageView>(R.id.iv_next)) else Glide.with(activity)
                        .load(R.drawable.exo_icon_next_off).into(activity.findViewById<ImageView>(R.id.iv_next))
                    if (activity.player!!.hasPrevious()) Glide.with(activity).load(R.drawable.exo_icon_previous)
                        .into(activity.findViewById<ImageView>(R.id.iv_previous)) else Glide.with(activity)
                        .load(R.drawable.exo_icon_previous_off)
                        .into(activity.findViewById<ImageView>(R.id.iv_previous))
                }
            }
        }

        fun onPositionChanged(activity: FullScreenPlayerActivity, positionSeconds: Int) {
            // Skipped while the user drags, so the slider thumb and the elapsed label follow the
            // finger.
            if (!activity.isSeeking) {
                activity.findViewById<Slider>(R.id.slider).value = positionSeconds.toFloat()
                activity.findViewById<TextView>(R.id.textView30).text = getDuration(positionSeconds)
                if (activity.nowPlaying != null) {
                    // Positions of 5 seconds or less are not saved, so the previously saved item
                    // and position stay in place. For example, at 6 seconds "6" is stored together
                    // with the now-playing item as JSON, for onPlayingChanged to resume later.
                    if (positionSeconds > 5) {
                        AppPreferences.getInstance().saveLastPodcastSeekPosition("" + positionSeconds)
                        AppPreferences.getInstance().saveLastMusicDetails(
                            Gson().toJson(activity.nowPlaying)
                        )
                    }
                }
            }
        }

        fun onNowPlayingChanged(
            activity: FullScreenPlayerActivity,
            integer: PlayStorySectionListModel?
        ) {
            // Besides updating the title and author labels, this is where the activity gets its
            // player reference from the service.
            activity.nowPlaying = integer
            activity.findViewById<TextView>(R.id.textView27).text = activity.nowPlaying?.story_title
            activity.findViewById<TextView>(R.id.textView29).text = activity.nowPlaying?.story_author
            activity.player = activity.myBoundService?.player
        }

        fun onSongCompleted(activity: FullScreenPlayerActivity, completed: Boolean) {
            if (completed) {
                // On completion, the playlist advances if it can; otherwise the current item
                // rewinds to 0. The icon is set to play either way. The !! throws if the player is
                // still null.
                if (activity.player?.hasNext()!!) activity.player?.next() else activity.player?.seekTo(0)
                activity.findViewById<ImageView>(R.id.ivPlayPause)
                    .setImageResource(R.drawable.ic_baseline_play_arrow_24)
            }
        }
    }
}
