/*
 * Shows a full-screen player for a story's sections. The section list arrives as a JSON "story"
 * extra, is parsed into storyData and drawn as a carousel of banners. The buttons and the slider
 * drive the ExoPlayer owned by the bound MusicService. The service is bound in onStart and unbound
 * in onStop through PlayerServiceConnection, which fills in myBoundService, mBound, player,
 * nowPlaying and isPlaying from the service's LiveData; until it does, player is null and the
 * player controls do nothing. isSeeking is shared with that connection so that position updates do
 * not overwrite a slider drag.
 */
package com.torvavo.justori.fullscreenplayer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import com.torvavo.justori.R
import com.torvavo.justori.BaseActivity
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.service.MusicService
import com.torvavo.justori.util.getDuration
import com.torvavo.justori.util.vibrateToNotify
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jama.carouselview.CarouselView
import com.jama.carouselview.enums.OffsetType
import java.util.concurrent.TimeUnit

class FullScreenPlayerActivity : BaseActivity() {

    private var tempCurrentlyPlaying: PlayStorySectionListModel? = null
    /**
     * Set by PlayerServiceConnection from the service's nowPlaying LiveData. It is read when
     * saving and restoring the playback position and when picking the carousel item to show.
     */
    var nowPlaying: PlayStorySectionListModel? = null
    private val connection = PlayerServiceConnection(this)
    /**
     * Parsed from the "story" extra in init. The carousel's size and banners come from it, and its
     * order gives each section's carousel index.
     */
    var storyData = arrayListOf<PlayStorySectionListModel>()

    var myBoundService: MusicService? = null

    var mBound = false
    /**
     * Mirrors the service's isPlaying LiveData, and the play/pause button reads it to choose
     * between pause and play.
     */
    var isPlaying = false
    /**
     * True while the user drags the slider. Position updates are ignored meanwhile, so the thumb
     * stays under the finger.
     */
    var isSeeking = false
    /**
     * Taken from the bound service on each now-playing change. It is null before the first such
     * change and after onDestroy.
     */
    var player: ExoPlayer? = null

    private fun handleEvents() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
        }
        findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener {
            vibrateToNotify(this)
            // The player's own state is not queried here; the button follows the last isPlaying
            // value the service emitted.
            if (isPlaying) player?.pause()
            else if (!isPlaying) player?.play()
        }

        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // Next and previous act only when the playlist has an item in that direction, and they
            // resume playback if the player was paused.
            if (player?.hasNext() == true) {
                vibrateToNotify(this)
                player?.next()
                if (player?.isPlaying == false) player?.play()
            }
        }

        findViewById<ImageView>(R.id.iv_previous).setOnClickListener {
            if (player?.hasPrevious() == true) {
                vibrateToNotify(this)
                player?.previous()
                if (player?.isPlaying == false) player?.play()
            }
        }

        findViewById<ImageView>(R.id.iv_shuffle).setOnClickListener {

        }

        findViewById<ImageView>(R.id.iv_repeat).setOnClickListener {
            vibrateToNotify(this)
            player?.let { exoPlayer ->
                if (exoPlayer.repeatMode == Player.REPEAT_MODE_OFF) {
                    exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
                    Glide.with(this).load(R.drawable.exo_controls_repeat_one)
                        .into(findViewById(R.id.iv_repeat))
                } else {
                    exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                    Glide.with(this).load(R.drawable.exo_controls_repeat_off)
                        .into(findViewById(R.id.iv_repeat))

                }
            }
        }


        findViewById<Slider>(R.id.slider).addOnSliderTouchListener(object :
            Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(slider: Slider) {
                // The slider works in seconds, so its value is converted to milliseconds and the
                // seek stays in the current window; for example, a value of 90 seeks to 90000 ms.
                // The !! throws if the player is still null when the drag ends.
                player?.seekTo(
                    player?.currentWindowIndex!!,
                    TimeUnit.SECONDS.toMillis(slider.value.toLong())
                )
                isSeeking = false
            }

        })

        // Only user drags update the elapsed-time label here; onPositionChanged sets it during
        // playback.
        findViewById<Slider>(R.id.slider).addOnChangeListener { slider, value, fromUser ->
            if (fromUser) {
                findViewById<TextView>(R.id.textView30).text = getDuration(value.toInt())
            }
        }
    }

    private fun init() {
        val intent = intent.extras
        // Without extras, storyData stays empty and the carousel is never configured.
        if (intent != null) {
            val data = intent.getString("story")
            // TypeToken keeps the generic element type, so Gson builds PlayStorySectionListModel
            // items rather than maps.
            val type = object : TypeToken<ArrayList<PlayStorySectionListModel>>() {}.type

            storyData = Gson().fromJson(data, type)
            setData(storyData)
        }

    }

    /**
     * Starts MusicService as a foreground service and hands it the current item and the whole
     * playlist as JSON extras, along with a "playStatus" of 2.
     */
    private fun playMusicAsPlaylistInForegroundService(
        nowPlaying: PlayStorySectionListModel?,
        playlist: ArrayList<PlayStorySectionListModel>
    ) {
        val serviceIntent = Intent(this, MusicService::class.java)
        serviceIntent.putExtra("title", getString(R.string.app_name))
        serviceIntent.putExtra("nowPlaying", Gson().toJson(nowPlaying))
        serviceIntent.putExtra("playlist", Gson().toJson(playlist))
        serviceIntent.putExtra("playStatus", 2)
        ContextCompat.startForegroundService(this, serviceIntent)
    }

    private fun setData(songsList: ArrayList<PlayStorySectionListModel>) {

        // An empty list leaves the carousel's visibility as the layout sets it, though the
        // carousel is still configured with size zero.
        if (songsList.isNotEmpty()) {
            val carouselView = findViewById<CarouselView>(R.id.carousel_view)
            carouselView.visibility = View.VISIBLE
        }
        val carouselView = findViewById<CarouselView>(R.id.carousel_view)
        carouselView.enableSnapping(false)
        carouselView.setMotionEventSplittingEnabled(false)
        carouselView.setSize(songsList.size)
        carouselView.resource = R.layout.now_playing_child
        carouselView.carouselOffset = OffsetType.CENTER
        carouselView.hideIndicator(true)
        // Each carousel page loads its section's banner, and shows the bundled play_justori
        // drawable while it loads and if it fails.
        carouselView.setCarouselViewListener { view, position ->
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            Log.e("Offline or Online", "Checking Image")
            Glide.with(this).load(songsList[position].story_banner)
                .error(R.drawable.play_justori)
                .placeholder(R.drawable.play_justori)
                .into(imageView)
        }
        carouselView.show()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the finish started by super, so the exit uses a fade-in and slide-down
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_player)
        init()
        handleEvents()
    }

    /**
     * Drops this activity's references to the service and its player before teardown.
     */
    override fun onDestroy() {
        tempCurrentlyPlaying = null
        myBoundService = null
        mBound = false
        player = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates MusicService if needed. The connection's onServiceConnected
        // then attaches the LiveData observers.
        bindService(
            Intent(this, MusicService::class.java),
            connection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onStop() {
        super.onStop()
        // Paired with the bind in onStart. mBound is cleared here because Android does not call
        // onServiceDisconnected on a normal unbind.
        unbindService(connection)
        mBound = false
    }

    fun setBackgroundColorDynamically(bitmap: Bitmap) {
        // Palette generation runs asynchronously, and its callback sets the root layout's
        // background. When both swatches exist, the background is a top-to-bottom gradient from
        // the muted to the dark-muted swatch with a 20px corner radius. Otherwise it is the
        // bundled onboarding gradient.
        Palette.from(bitmap).generate { palette: Palette? ->

            if (palette != null) {
                val mutedSwatch = palette.mutedSwatch
                val darkMutedSwatch = palette.darkMutedSwatch
                val colors = if (mutedSwatch != null && darkMutedSwatch != null)
                    intArrayOf(mutedSwatch.rgb, darkMutedSwatch.rgb) else null
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                gradientDrawable.cornerRadius = 20f
                findViewById<ConstraintLayout>(R.id.parentLayout).background = gradientDrawable
            }
            // Fall back to the default gradient when the palette lacks the muted swatches
            if (palette?.mutedSwatch == null || palette.darkMutedSwatch == null) {
                findViewById<ConstraintLayout>(R.id.parentLayout).background =
                    ContextCompat.getDrawable(this, R.drawable.onboarding_gradient_shape)
            }

        }
    }

    companion object {
        // ViewClickRouter kinds 7 and 8 (the cover image and the shuffle button, whose own
        // listeners above are empty): the click does nothing.
        @JvmStatic fun onDummyClick(view: View) {}
        @JvmStatic fun onPlaceholderClick(view: View) {}
    }
}
