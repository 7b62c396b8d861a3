/*
 * Keeps nullable references to widgets, lists of circle, follower, genre and story models, and
 * flags for a screen that plays audio; nothing here assigns them beyond their defaults. The only
 * behaviour is forward, which reads the cached position pos and duration dur, moves the private
 * MediaPlayer and the SeekBar together to a point 50 seconds later, and then resumes playback.
 * Callers must set pos, dur and sb_player before forward runs while a player exists.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.StorySectionListModel

// State for the circle, story, follower, genre and playback screens, and the
// forward-seek action for the media player.
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    var flagautotune: Boolean = false
    var autotunes: TextView? = null
    var ctime: TextView? = null
    var dur: Int? = null
    private var mPlayer: MediaPlayer? = null
    var currentpos: Int = 0
    var back: Button? = null
    var forward: Button? = null
    var sb_player: SeekBar? = null
    var pos: Int? = null
    var disk_img: ImageView? = null
    var avi: ProgressBar? = null
    var flag: Boolean = false
    var attext1: TextView? = null
    var attext2: TextView? = null
    var attext3: TextView? = null
    var attext4: TextView? = null
    var attext5: TextView? = null
    var iv_back: ImageView? = null
    var img1: TextView? = null
    var img2: TextView? = null
    var img3: TextView? = null
    var img4: TextView? = null
    var img5: TextView? = null
    var img_all: ImageView? = null
    var folllay: LinearLayout? = null
    var genlay: LinearLayout? = null
    var atlay: LinearLayout? = null
    var fsht1: TextView? = null
    var fsht2: TextView? = null
    var fsht3: TextView? = null
    var fsht4: TextView? = null
    var fsht5: TextView? = null
    var fimgall: ImageView? = null
    var fimg1: ImageView? = null
    var fimg2: ImageView? = null
    var fimg3: ImageView? = null
    var fimg4: ImageView? = null
    var fimg5: ImageView? = null
    var gimg1: ImageView? = null
    var gimg2: ImageView? = null
    var gimg3: ImageView? = null
    var gimg4: ImageView? = null
    var gimg5: ImageView? = null
    var drop: LinearLayout? = null
    var gdropla: LinearLayout? = null
    var fdropla: LinearLayout? = null
    var atdropla: LinearLayout? = null
    var fv1: View? = null
    var fv2: View? = null
    var fv3: View? = null
    var fv4: View? = null

    var gv1: View? = null
    var gv2: View? = null
    var gv3: View? = null
    var gv4: View? = null
    var iv_array_following: java.util.ArrayList<ImageView>? = null

    var genre: TextView? = null
    var following: TextView? = null
    var flagfollo: Boolean = false
    var flaggenre: Boolean = false
    var iv_array: java.util.ArrayList<TextView>? = null
    var flagTab: Int = 0
    var gridflag: Int = 0

    var gv_genre: GridView? = null
    var gv_followers_list: GridView? = null
    var gv_voice_note: GridView? = null
    var flay: FrameLayout? = null
    var genreIdNow: String = ""
    var followingIdNow: String = ""
    var followingIds: String = ""
    /**
     * Two-digit hour labels from 00 to 23, so the label at index n is hour n, with a leading zero
     * below ten.
     */
    var hour = arrayOf(
        "00",
        "01",
        "02",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20",
        "21",
        "22",
        "23"
    )
    var itemFlagLang: Int = 11111
    var itemFlagGenre: Int = 11111
    var itemFlagFollow: Int = 11111
    var fm: Getfollowermodel? = null
    var followerarr: java.util.ArrayList<Getfollowermodel>? = null
    var flaglan = true

    /**
     * Starts as an empty list rather than null, as followingarr does too, so items can be added
     * before any load without a null check.
     */
    var checkdownload: java.util.ArrayList<String>? = java.util.ArrayList()
    var genre1: java.util.ArrayList<Getgenremodel>? = null
    var followingarr: java.util.ArrayList<Getfollowermodel>? = java.util.ArrayList()
    /**
     * Created when the fragment is constructed, so unlike the other model references it is never
     * null.
     */
    var guslmkeep: GetUserStoryListingModel = GetUserStoryListingModel()
    var followersIds: String = ""
    var circleIds: String = ""
    var circle_foll_back = java.util.ArrayList<String>()
    var d3: Dialog? = null
    var allStorySection: java.util.ArrayList<StorySectionListModel>? = null
    var allstorylist: java.util.ArrayList<GetUserStoryListingModel>? = null
    var allstorylistback: java.util.ArrayList<GetUserStoryListingModel>? = null
    var arr_circle: java.util.ArrayList<GetCircleModel>? = null
    var arr_circle_n: java.util.ArrayList<GetCircleModel>? = null
    var arr_circle_backup: java.util.ArrayList<GetCircleModel>? = null
    var arr_members: java.util.ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: java.util.ArrayList<CircleInnerFolModel>? = null
    var arr_foll_details: java.util.ArrayList<CircleInnerFolModel>? = null
    var followname: java.util.ArrayList<String>? = null

    // Skips playback 50 seconds ahead while the current position is before the end.
    fun forward() {
        // With no player the call does nothing; once a player exists, pos, dur and sb_player must
        // all be non-null or the !! operators throw NullPointerException.
        if (mPlayer != null) {
            // Only the starting position is compared with dur, and the target is always pos plus
            // 50000; for example, pos 30000 and dur 120000 pass the check and give a target of
            // 80000.
            if (pos!! < dur!!) {
                // MediaPlayer.seekTo takes milliseconds, so adding 50000 skips 50 seconds; pos
                // itself is not changed here, so a second call without refreshing pos seeks to the
                // same point again.
                mPlayer!!.seekTo(pos!! + 50000)
                // The seek bar gets the same target so its thumb matches the new playback point.
                sb_player!!.progress =
                    pos!! + 50000
                // start resumes playback, so a paused player begins playing from the new position
                // after the skip.
                mPlayer!!.start()
            }
        }
    }
}
