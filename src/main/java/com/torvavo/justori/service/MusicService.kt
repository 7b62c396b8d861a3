/*
 * Runs one ExoPlayer inside a lifecycle-aware foreground service that streams either a single
 * track or a list of tracks, and publishes playback state through LiveData fields that bound
 * clients observe. Start commands carry JSON track data and a play status; each command replaces
 * the player's source and rebuilds the media notification and media session around the player made
 * in onCreate. The inner listener turns player callbacks into LiveData updates, and whenever
 * playback is set to start it calls resumeMusicInService. That method runs a main-thread coroutine
 * polling the position every 200 ms, pausing at FREE_SECONDS when isPaid is true and isOwned
 * false, and raising hitSocketEvent at HIT_SOCKET. onDestroy cancels the loop and releases the
 * player and session.
 */
package com.torvavo.justori.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.models.podcast.ModdedRecentlyPlayedForMultipleDownloads
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MusicService : LifecycleService() {


    /**
     * Built once in onCreate and shared by the notification manager and session connector; reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var player: ExoPlayer
    /**
     * Nullable because it is created in onStartCommand, and replaced on every command.
     */
    private var playerNotificationManager: PlayerNotificationManager? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Created before the player so the remove and add calls in the play methods always find an
     * instance.
     */
    private lateinit var eventListener: EventListener
    private var isDownloading = false
    private var mNotifyManager: NotificationManager? = null
    private var mBuilder: NotificationCompat.Builder? = null
    private var downloadSongRequest: ModdedRecentlyPlayedForMultipleDownloads? = null

    // Binder given to clients
    private val binder = LocalBinder()
    /**
     * Mirrors playWhenReady, and is also set to false when playback reaches STATE_ENDED.
     */
    val isPlaying = MutableLiveData<Boolean>()
    /**
     * Set true by the progress loop on every tick past HIT_SOCKET, and reset to false on each
     * playWhenReady change.
     */
    val hitSocketEvent = MutableLiveData<Boolean>()
    val isSongCompleted = MutableLiveData<Boolean>()
    /**
     * Whole seconds with truncation, so a position of 12,999 ms publishes 12.
     */
    var currentDuration = MutableLiveData<Int>()
    /**
     * Whole seconds, refreshed on STATE_READY, on track changes and on resume, after the player
     * knows the length.
     */
    var duration = MutableLiveData<Int>()
    /**
     * Filled from the nowPlaying extra, and in playlist mode replaced by the playlist entry at the
     * current window index.
     */
    var nowPlaying = MutableLiveData<PlayStorySectionListModel>()
    var trackChanged = MutableLiveData<Boolean>()
    /**
     * Null until the first start command; PLAYLIST only when the command carried a playlist extra.
     */
    private var mode: Mode? = null
    /**
     * Its order matches the player's media items, because playPlayListInService builds them in the
     * same order, so a window index selects the matching entry.
     */
    private var playListItems = ArrayList<PlayStorySectionListModel>()
    private var downloadId = -1
    /**
     * With these defaults of false and true, the preview pause conditions in resumeMusicInService
     * evaluate to false.
     */
    private var isPaid = false
    private var isOwned = true
    /**
     * The progress loop; cancelled on pause, end of playback, player error and destroy.
     */
    private var job: Job? = null
    /**
     * Loop condition for the progress coroutine, copied from playWhenReady.
     */
    private var isPlayingLocal = false
    /**
     * Both thresholds are seconds, compared against the position after integer division by 1000.
     */
    private val FREE_SECONDS by lazy { 30 }
    private val HIT_SOCKET by lazy { 45 }

    /**
     * Plays one URL through a progressive HTTP source with constant-bitrate seeking, so seeks in
     * files without a seek index are estimated from the bitrate. Setting playWhenReady to false
     * and then calling play means the listener always ends with a true callback, which starts the
     * progress loop.
     */
    private fun playMusicInService(musicURL: String) {
        val mediaItem = MediaItem.fromUri(musicURL.toUri())

        val dataSourceFactory = DefaultHttpDataSource.Factory()
        val defaultExtractorsFactory: DefaultExtractorsFactory = DefaultExtractorsFactory()
            .setConstantBitrateSeekingEnabled(true)
        val mediaSource: MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory)
                .createMediaSource(mediaItem)
        player.stop()
        player.setMediaSource(mediaSource)
        // The listener is removed first, so a later start command leaves it registered once.
        player.removeListener(eventListener)
        player.addListener(eventListener)
        // EXACT seeks land on the requested position instead of the nearest sync point.
        player.setSeekParameters(SeekParameters.EXACT)
        player.prepare()
        player.playWhenReady = false
        player.play()
    }

    /**
     * An empty list leaves the player untouched. The items go through the player's
     * DefaultMediaSourceFactory from onCreate, with its MP3 constant-bitrate flags, not through a
     * ProgressiveMediaSource as in the single-track path.
     */
    private fun playPlayListInService(mediaItemList: ArrayList<PlayStorySectionListModel>) {
        if (mediaItemList.isNotEmpty()) {
            val list = arrayListOf<MediaItem>()
            mediaItemList.toMutableList().map {
                list.add(MediaItem.fromUri(it.file_path.toUri()))
            }

            player.stop()
            player.setMediaItems(list)
            player.removeListener(eventListener)
            player.addListener(eventListener)
            player.setSeekParameters(SeekParameters.EXACT)
            player.prepare()
            // onPlayWhenReadyChanged fires only when the value actually changes.
            player.playWhenReady = true
            player.play()
        }
    }

    /**
     * Example: isPaid true, isOwned false, position 31,500 ms gives 31, which is at least 30, so
     * playback pauses and no loop starts. Otherwise the loop runs on the main dispatcher, where
     * LiveData.value may be set, and ends when isPlayingLocal turns false or the job is cancelled
     * during delay.
     */
    private fun resumeMusicInService() {
        if(isPaid && player.currentPosition/1000 >= FREE_SECONDS && !isOwned) {
                player.pause()
        } else{
            player.play()
            duration.value = (player.getDuration() / 1000).toInt()

            job = CoroutineScope(Dispatchers.Main).launch {
                while (isPlayingLocal) {
                    if(isPaid && player.currentPosition/1000 >= FREE_SECONDS && !isOwned) {
                        player.pause()
                        break
                    }
                    // Paid content raises the event only when owned; unpaid content raises it at
                    // the same threshold; unowned paid content has already paused at FREE_SECONDS.
                    if(isPaid && player.currentPosition/1000 >= HIT_SOCKET) {
                        if(isOwned) {
                            hitSocketEvent.value = true
                        }
                    } else if (player.currentPosition/1000 >= HIT_SOCKET) {
                        hitSocketEvent.value = true
                    }
                    //update progress
                    delay(200L)
                    currentDuration.value = (player.getCurrentPosition() / 1000).toInt()
                }
            }
        }
    }

    /**
     * The super call lets LifecycleService dispatch its lifecycle event; the returned binder gives
     * in-process clients the service itself.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }


    /**
     * The true flag in setAudioAttributes makes the player manage audio focus. Calling
     * startForeground here puts the service in the foreground before any start command is handled;
     * its id 1 is separate from the id 1010 used by the player notification.
     */
    override fun onCreate() {
        super.onCreate()
        eventListener = EventListener()
        val defaultExtractorsFactory: DefaultExtractorsFactory = DefaultExtractorsFactory()
            .setMp3ExtractorFlags(Mp3Extractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING)
            .setConstantBitrateSeekingEnabled(true)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .build()
        player = ExoPlayer.Builder(this).
        setMediaSourceFactory(
            DefaultMediaSourceFactory(
                this,
                defaultExtractorsFactory
            )
        )
            .setAudioAttributes(audioAttributes, true).build()

        /*
           (Builds in Oreo only) create a notification channel. This
         *  is required in Android O+ to display notifications.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // IMPORTANCE_LOW keeps notifications on this channel silent.
            val channel = NotificationChannel(
                CHANNEL_ID,
                "KawawaMusicServiceWebApi",
                NotificationManager.IMPORTANCE_LOW
            )
            val manager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)

            val notification =
                NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .build()

            startForeground(1, notification)

        }

    }

    /**
     * The loop is cancelled first so it stops reading the player, and the listener is removed
     * before release; the notification and connector drop the player before the session is
     * released.
     */
    override fun onDestroy() {
        job?.cancel()
        player.stop()
        player.removeListener(eventListener)
        player.release()
        playerNotificationManager?.setPlayer(null)
        mediaSessionConnector?.setPlayer(null)
        mediaSession?.release()
        super.onDestroy()

    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    /**
     * The service's player, made in onCreate; a bound screen attaches its listeners to it.
     */
    fun createExoPlayerInstance(): ExoPlayer = player

    /**
     * getService returns the outer instance, so a bound client calls its methods and observes its
     * LiveData directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): MusicService = this@MusicService
    }

    inner class EventListener : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {

            // The states here only update LiveData; the strings exist for the debug log.
            val stateString: String = when (state) {
                Player.STATE_IDLE -> "ExoPlayer.STATE_IDLE      -"
                Player.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING -"
                Player.STATE_READY -> {
                    duration.value = (player.getDuration() / 1000).toInt()
                    "ExoPlayer.STATE_READY     -"
                }
                Player.STATE_ENDED -> {
                    // Marks completion, clears isPlaying and stops the loop; isPlayingLocal keeps
                    // its value.
                    isSongCompleted.value = true
                    isPlaying.value = false
                    job?.cancel()
                    "ExoPlayer.STATE_ENDED     -"
                }
                else -> "UNKNOWN_STATE             -"
            }
            Log.d("changed state to ", stateString)
        }

        // Callback: Called if an error occurs during playback
        override fun onPlayerError(error: PlaybackException) {
            println("@@@ onPlayerError  " + error.localizedMessage)
            job?.cancel()
        }

        /**
         * Every play or pause, including those from the notification or media session, passes
         * through here, so this is where the progress loop is started and stopped.
         */
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            isPlaying.value = playWhenReady
            isPlayingLocal = playWhenReady
            hitSocketEvent.value = false
            if (playWhenReady) {
                resumeMusicInService()
            } else {
                player.pause()
                job?.cancel()

            }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        /**
         * In single mode nowPlaying keeps the value parsed from the intent.
         */
        override fun onTracksChanged(tracks: Tracks) {
            trackChanged.value = true
            currentDuration.value = (player.getCurrentPosition() / 1000L).toInt()
            duration.value = (player.getDuration() / 1000L).toInt()
            if (mode == Mode.PLAYLIST)
                nowPlaying.value = playListItems[player.currentWindowIndex]
        }

        /**
         * Seeks and transitions update the position at once instead of on the next 200 ms tick.
         */
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            currentDuration.value = (player.currentPosition / 1000).toInt()
        }
    }

    /**
     * The mode depends only on the playlist extra, while the path taken depends on playStatus.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        val title = intent?.getStringExtra("title")
        val body = intent?.getStringExtra("body")
        // A missing extra defaults to -1 and takes the single-track path; a null intent yields
        // null, which matches no branch, so nothing plays.
        val playStatus = intent?.getIntExtra("playStatus",-1)
        val musicURL = intent?.getStringExtra("musicURL")
        val nowPlaying = intent?.getStringExtra("nowPlaying")
        val playlist = intent?.getStringExtra("playlist")

        if (!nowPlaying.isNullOrEmpty()) {
            this.nowPlaying.value =
                Gson().fromJson(nowPlaying, PlayStorySectionListModel::class.java)
            Gson().fromJson(nowPlaying, PlayStorySectionListModel::class.java)?.story_title
        }
        if (!playlist.isNullOrEmpty()) {
            // The playlist JSON must be an array of PlayStorySectionListModel objects; Gson uses
            // the TypeToken to keep the element type.
            mode = Mode.PLAYLIST
            playListItems = Gson().fromJson(
                playlist,
                object : TypeToken<ArrayList<PlayStorySectionListModel>>() {}.type
            )
        } else
            mode = Mode.SINGLE

        // Cleared before new playback so observers do not see the previous track's completion.
        isSongCompleted.value = false

        // -1 plays a single track, 2 plays the playlist
        when (playStatus) {
            -1 -> {
                musicURL?.let { playMusicInService(it) }
            }

            2 -> {
                playPlayListInService(playListItems)
            }

            else -> {
            }
        }

        /***************# PlayerNotificationManager **********/
        playerNotificationManager?.setPlayer(null)
        // The previous notification manager is detached first; this one uses id 1010 on the shared
        // channel.
        playerNotificationManager = PlayerNotificationManager.Builder(
            this,
            1010,
            CHANNEL_ID
        )
            .setMediaDescriptionAdapter(object :
                PlayerNotificationManager.MediaDescriptionAdapter {
                override fun createCurrentContentIntent(player: Player): PendingIntent? {

                    val intent = Intent(this@MusicService, MainActivity::class.java)

                    // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 and later
                    // require on a PendingIntent.
                    return PendingIntent.getActivity(
                        this@MusicService,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                }

                override fun getCurrentContentText(player: Player): CharSequence? {
                    // getOrNull returns null when the index is outside playListItems, for example
                    // an empty list in single mode.
                    return playListItems.getOrNull(player.currentWindowIndex)?.story_author?.toString()
                }

                override fun getCurrentContentTitle(player: Player): CharSequence {
                    return playListItems.getOrNull(player.currentWindowIndex)?.story_title?.toString() ?: ""
                }

                // Glide loads asynchronously, so the returned bitmap is normally still null; the
                // image reaches the notification later through callback.onBitmap. An empty
                // playlist or a null banner throws, and the catch makes the method return null.
                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback
                ): Bitmap? {

                    var bitmap: Bitmap? = null
                    try{
                        val artUri = playListItems[player.currentWindowIndex].story_banner

                        // Banners whose path contains songs_cover are loaded; any other value
                        // shows ExoPlayer's default album image.
                        if (artUri!!.contains("songs_cover")) {
                            Glide.with(this@MusicService)
                                .asBitmap()
                                .load(artUri)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        callback.onBitmap(resource)
                                        bitmap = resource
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        } else {

                            Glide.with(this@MusicService)
                                .asBitmap()
                                .load(com.google.android.exoplayer2.ui.R.drawable.exo_ic_default_album_image)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        callback.onBitmap(resource)
                                        bitmap = resource
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        }
                    }
                    catch (e:Exception){
                        e.printStackTrace()
                    }

                    return bitmap
                }

            }).build()
        /***************@ PlayerNotificationManager **********/

        playerNotificationManager?.setSmallIcon(R.drawable.onlylogo)
        // Low priority, like the channel's importance.
        playerNotificationManager?.setPriority(NotificationCompat.PRIORITY_LOW)

        playerNotificationManager?.setPlayer(player)
        // A fresh session and connector are created on every start command. The previous ones
        // are released first, and the last ones are released in onDestroy.
        mediaSessionConnector?.setPlayer(null)
        mediaSession?.release()
        // The package name is the session tag; an active session receives media button and
        // controller commands.
        mediaSession = MediaSessionCompat(this, packageName).apply {
            isActive = true
        }
        // The token links the media-style notification to this session.
        mediaSession?.sessionToken?.also {
            playerNotificationManager?.setMediaSessionToken(it)
        }
        mediaSession?.let {
            // The connector turns session commands into calls on the player.
            mediaSessionConnector = MediaSessionConnector(it)
        }
        mediaSessionConnector?.setPlayer(player)
        // The system does not recreate the service after killing it, and no command is
        // redelivered.
        return START_NOT_STICKY
    }


    companion object {
        /**
         * Shared by the foreground notification from onCreate and by the player notification.
         */
        const val CHANNEL_ID = "KawawaMusicServiceChannel"
    }
}
