/*
 * Connects MainActivity to MusicService and drives the activity's mini player from the service's
 * LiveData. On connect it stores the service, sets mBound and attaches one ObserverRouter to each
 * LiveData, tagged with a kind number. The companion's public functions forward to private
 * handlers that update the play/pause icon, progress bar, banner and title. Progress is saved to
 * AppPreferences as a position plus the now-playing model, and handlePlayingState reads both back
 * to seek. restoredItem lives in the companion, so it is shared by all instances and outlasts each
 * connection.
 */
package com.torvavo.justori

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.service.MusicService
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import com.google.gson.Gson

class MainServiceConnection(private val activity: MainActivity) :
    ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        // The binder must be MusicService's LocalBinder; any other binder makes this cast throw.
        val binder = service as MusicService.LocalBinder
        activity.myBoundService = binder.getService()
        activity.mBound = true
        // Observer kinds: 0 playing state, 1 duration, 2 progress,
        // 3 socket event, 4 now playing, 5 song completed
        // Observers from an earlier connect are removed first, so a rebind in a later onStart
        // leaves one set on each LiveData.
        activity.myBoundService?.isPlaying?.removeObservers(activity)
        activity.myBoundService?.duration?.removeObservers(activity)
        activity.myBoundService?.currentDuration?.removeObservers(activity)
        activity.myBoundService?.hitSocketEvent?.removeObservers(activity)
        activity.myBoundService?.nowPlaying?.removeObservers(activity)
        activity.myBoundService?.isSongCompleted?.removeObservers(activity)
        // Each observer is tied to the activity's lifecycle, so updates arrive only while it is
        // started and stop once it is destroyed.
        activity.myBoundService?.isPlaying?.observe(
            activity,
            ObserverRouter(activity, 0)

        )
        // Duration of the current song
        activity.myBoundService?.duration?.observe(
            activity,
            ObserverRouter(activity, 1)

        )
        // Playback progress
        activity.myBoundService?.currentDuration?.observe(
            activity,
            ObserverRouter(activity, 2)

        )
        activity.myBoundService?.hitSocketEvent?.observe(
            activity,
            ObserverRouter(activity, 3)

        )
        activity.myBoundService?.nowPlaying?.observe(
            activity,
            ObserverRouter(activity, 4)

        )
        // Check once song is completed
        activity.myBoundService?.isSongCompleted?.observe(
            activity,
            ObserverRouter(activity, 5)

        )
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Only the flag is cleared; myBoundService and the observers are left unchanged.
        activity.mBound = false
    }

    companion object {
        // The now-playing item whose saved position has already been restored.
        private var restoredItem: PlayStorySectionListModel? = null

        /**
         * Copies the service's playing flag into the activity. Playing shows the mini player and a
         * pause icon; not playing pauses the activity's player and shows a play icon.
         */
        private fun handlePlayingState(activity: MainActivity, isPlaying: Boolean) {
            activity.isPlaying = isPlaying
            if (isPlaying) {
                if (activity.miniPlayerContainer!!.visibility != View.VISIBLE) {
                    activity.miniPlayerContainer!!.visibility = View.VISIBLE
                }
                activity.ivMore!!.setImageResource(R.drawable.ic_round_pause_24)
            } else {
                activity.player?.pause()
                activity.ivMore!!.setImageResource(R.drawable.ic_baseline_play_arrow_24)
            }
            // Restores the saved position once per now-playing item, only when its first change
            // starts playback and the saved story and section both match it.
            try {
                // Compares by identity, so an equal but distinct model counts as new. If
                // nowPlaying is null while restoredItem is not, the !! below throws into the
                // catch.
                if (activity.nowPlaying !== restoredItem && AppPreferences.getInstance().lastMusicDetails.length> 0) {
                    restoredItem = activity.nowPlaying!!
                    val story = Gson().fromJson(
                        AppPreferences.getInstance().lastMusicDetails,
                        PlayStorySectionListModel::class.java
                    )
                    if (isPlaying && story.story_id == activity.nowPlaying!!.story_id) {
                        if (story.section_id == activity.nowPlaying!!.section_id) {
                            if (AppPreferences.getInstance().lastPodcastSeekPosition.length > 0) {
                                // The stored string is multiplied by 1000, so a saved "42" gives
                                // seekTo(42000). A non-numeric value throws NumberFormatException
                                // into the catch.
                                activity.player!!.seekTo((AppPreferences.getInstance().lastPodcastSeekPosition.toLong()) * 1000)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Records the item and refreshes the player reference from the bound service. It then
         * loads the banner, showing ic_no_music_red while loading or on error, and sets the title.
         */
        private fun handleNowPlaying(activity: MainActivity, model: PlayStorySectionListModel) {
            activity.nowPlaying = model
            activity.player = activity.myBoundService?.player
            Glide.with(activity).load(activity.nowPlaying?.story_banner)
                .error(R.drawable.ic_no_music_red)
                .placeholder(R.drawable.ic_no_music_red).into(activity.shapeableImageView3!!)
            activity.songName!!.text = activity.nowPlaying?.story_title
        }

        private fun handleDuration(
            activity: MainActivity,
            duration: Int
        ) {
            // The max scales later progress values; with max 300, a progress of 150 fills half the
            // bar.
            activity.currentSongPb!!.max = duration
        }

        private fun handleProgress(
            activity: MainActivity,
            progress: Int
        ) {
            activity.currentSongPb!!.visibility = View.VISIBLE
            activity.currentSongPb!!.progress = progress
            if (activity.nowPlaying!=null) {
                // Saves only above 5, so a progress of 3 after a saved 120 keeps 120. The model
                // saved alongside is what handlePlayingState matches by story_id and section_id.
                if (progress > 5) {
                    AppPreferences.getInstance().saveLastPodcastSeekPosition("" + progress)
                    AppPreferences.getInstance().saveLastMusicDetails(Gson().toJson(activity.nowPlaying))
                }
            }
        }

        private fun handleSongCompleted(
            activity: MainActivity,
            isSongCompleted: Boolean
        ) {
            if (isSongCompleted) {
                // Moves to the next item when the player has one, or else rewinds to 0. Either way
                // the icon returns to play.
                if (activity.player?.hasNext()!!) {
                    activity.player?.next()
                } else {
                    activity.player?.seekTo(0)
                }
                activity.ivMore!!.setImageResource(R.drawable.ic_baseline_play_arrow_24)
            }
        }

        private fun handlePlaybackReady(
            activity: MainActivity,
            isPlaybackReady: Boolean
        ) {
            if (isPlaybackReady) {
                val model = activity.nowPlaying
            }
        }

        /**
         * The public functions below only forward to the matching private handler and add no
         * checks of their own.
         */
        fun updateNowPlaying(
            mainActivity: MainActivity,
            model: PlayStorySectionListModel
        ) {
            handleNowPlaying(mainActivity, model)
        }

        fun updatePlayingState(
            mainActivity: MainActivity,
            isPlaying: Boolean
        ) {
            handlePlayingState(mainActivity, isPlaying)
        }

        fun updateProgress(
            mainActivity: MainActivity,
            progress: Int
        ) {
            handleProgress(mainActivity, progress)
        }

        fun onPlaybackReady(
            mainActivity: MainActivity,
            isPlaybackReady: Boolean
        ) {
            handlePlaybackReady(mainActivity, isPlaybackReady)
        }

        fun onSongCompleted(mainActivity: MainActivity, isSongCompleted: Boolean) {
            handleSongCompleted(mainActivity, isSongCompleted)
        }

        fun updateDuration(mainActivity: MainActivity, duration: Int) {
            handleDuration(mainActivity, duration)
        }
    }
}
