/*
 * Binds a list of user stories into rows through an inner BaseAdapter, and wires each row's taps
 * to popups, playback, downloads, sharing, rating and follow actions. The fragment's fields hold
 * the shared state: the backing list, the ids of stories whose download was started, and the list
 * size at which paging stops. The adapter also reads and writes the global AppData playback and
 * download fields (isplaying, downpos, dowloc), so rows reflect state that other screens change
 * too. Binding the second-to-last row fetches the next page, so more data arrives as the user
 * scrolls.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RatingBar.OnRatingBarChangeListener
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.adapters.SliderAdapterSingleStory
import com.torvavo.justori.model.GetUserStoryListingModel
import com.torvavo.justori.model.StoryImageModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * Implements MainActivity's local back-press callback; the fields below are shared by every row
 * the inner adapter binds.
 */
class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {
    /**
     * Backing rows for the adapter. getView dereferences it with !!, so it must be assigned before
     * any row is bound, and each position indexes straight into it.
     */
    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    var disk_img: ImageView? = null
    /**
     * Set to the tapped row's spinner just before a follow or unfollow request is made, so that
     * request works on that row's views.
     */
    private var pb_loading: ProgressBar? = null
    /**
     * End-of-data marker for paging. When the list length equals this value at the second-to-last
     * row, no further page is requested. For example, with size 20 and 30 loaded rows, binding
     * position 28 requests the next page.
     */
    var size = 0
    /**
     * Ids of stories whose Download button was tapped in this fragment. Rows whose story id is
     * found here show as Downloaded. Ids are appended without a duplicate check; the lookup stops
     * at the first match, so a repeated id changes nothing.
     */
    var checkdownload: ArrayList<String>? = ArrayList()
    /**
     * Builds one row per story, using the view-holder pattern to avoid repeated view lookups.
     */
    inner class MyAdp() : BaseAdapter() {
        // Recycled rows keep the values of whatever story they last showed. For that reason every
        // label, visibility, alpha and listener below is set on each bind and not only when the
        // view is inflated.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            // Inflates and caches all child views only on the first use of a row view. Later binds
            // read the holder back from the tag.
            if (convertView == null) {
                val mInflater = requireActivity().layoutInflater
                // Inflating with a null parent means the root layout params of the layout file are
                // not applied to the row.
                convertView = mInflater.inflate(R.layout.liblistitems, null)
                holder = ViewHolder()
                holder.name_lay = convertView.findViewById<View>(R.id.name_lay) as LinearLayout
                holder.disk_img = convertView.findViewById<View>(R.id.disk_img) as ImageView
                holder.playlater = convertView.findViewById<View>(R.id.playlater) as TextView
                holder.downloaded = convertView.findViewById<View>(R.id.downloaded) as TextView
                holder.remainder = convertView.findViewById<View>(R.id.remainder) as TextView
                holder.moderate = convertView.findViewById<View>(R.id.moderate) as TextView
                holder.txt_follow = convertView.findViewById<View>(R.id.txt_follow) as ImageView
                holder.tv_narrator_name = convertView.findViewById<View>(R.id.tv_narrator_name) as TextView
                holder.tv_no_of_follower = convertView.findViewById<View>(R.id.tv_no_of_follower) as TextView
                holder.tv_language = convertView.findViewById<View>(R.id.tv_language) as TextView
                holder.tv_publication_date = convertView.findViewById<View>(R.id.tv_publication_date) as TextView
                holder.iv_country = convertView.findViewById<View>(R.id.iv_country) as CircleImageView
                holder.iv_genre = convertView.findViewById<View>(R.id.iv_genre) as ImageView
                holder.tv_age_restriction = convertView.findViewById<View>(R.id.tv_age_restriction) as TextView
                holder.tv_share_count = convertView.findViewById<View>(R.id.tv_share_count) as TextView
                holder.tv_comment_count = convertView.findViewById<View>(R.id.tv_comment_count) as TextView
                holder.tv_story_title = convertView.findViewById<View>(R.id.tv_story_title) as TextView
                holder.tv_listen_count = convertView.findViewById<View>(R.id.tv_listen_count) as TextView
                holder.civ_narrator_profile_photo = convertView.findViewById<View>(R.id.civ_narrator_profile_photo) as CircleImageView
                holder.tv_story_rating_count = convertView.findViewById<View>(R.id.tv_story_rating_count) as TextView
                holder.rb_rating = convertView.findViewById<View>(R.id.rb_rating) as RatingBar
                holder.imageSlider = convertView.findViewById<View>(R.id.imageSlider) as SliderView
                holder.layoutProductSlider = convertView.findViewById<View>(R.id.layoutProductSlider) as RelativeLayout
                holder.iv_story_image = convertView.findViewById<View>(R.id.iv_story_image) as ImageView
                holder.iv_start_story = convertView.findViewById<View>(R.id.iv_start_story) as ImageView
                holder.title_lay = convertView.findViewById<View>(R.id.title_lay) as LinearLayout
                holder.ll_rating = convertView.findViewById<View>(R.id.ll_rating) as LinearLayout
                holder.ll_show_rating_bar = convertView.findViewById<View>(R.id.ll_show_rating_bar) as LinearLayout
                holder.rb_set_rating = convertView.findViewById<View>(R.id.rb_set_rating) as RatingBar
                holder.pb = convertView.findViewById<View>(R.id.pb_loading) as ProgressBar
                holder.short_name = convertView.findViewById<View>(R.id.short_name_lib) as TextView
                holder.txt_listen_count = convertView.findViewById<View>(R.id.txt_listen_count) as TextView
                holder.ll_share_count = convertView.findViewById<View>(R.id.ll_share_count) as LinearLayout
                holder.ll_comment_count = convertView.findViewById<View>(R.id.ll_comment_count) as LinearLayout
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            // Dims the moderate action when the signed-in user is the story's narrator.
            if (AppPreferences.getInstance().getuser_id() == allstorylist!![position].narrator_id) {
                holder.moderate!!.alpha = 0.5f
            } else {
                holder.moderate!!.alpha = 1.0f
            }
            // Stories already queued for play later ("Y") show that action dimmed.
            if (allstorylist!![position].play_later == "Y") {
                holder.playlater!!.alpha = 0.5f
            } else {
                holder.playlater!!.alpha = 1.0f
            }
            // Private stories get a distinct disk icon; every other status uses the standard disk.
            if (allstorylist!![position].story_status == NetworkUtility.Private) {
                holder.disk_img!!.setImageDrawable(resources.getDrawable(R.drawable.storyprivate))
            } else {
                holder.disk_img!!.setImageDrawable(resources.getDrawable(R.drawable.disk))
            }
            // upis is the same value as position; the code uses both to index the list.
            val upis = position
            // Request the next page when the second-to-last row is shown
            if (upis == allstorylist!!.size - 2) {
                // The request uses the incremented page number before page itself is advanced. For
                // example, with page at 1 the request is for "2", and page then becomes 2.
                if (allstorylist!!.size != size) {
                    getUserStoryListing("" + (page + 1), langIdNow, genreIdNow, followingIdNow)
                    page = page + 1
                }
            }
            // Binding the first row changes newStoryFlag from 0 to 1. Any other value is left as
            // it is.
            if (upis == 0) {
                if (newStoryFlag == 0) {
                    newStoryFlag = 1
                }
            }
            holder.tv_narrator_name!!.text = allstorylist!![position].name
            holder.tv_no_of_follower!!.text = "(" + allstorylist!![upis].no_of_followers + ")"
            // The follow state has three cases: "N" shows the follow icon, "Y" shows the unfollow
            // icon, and any other value hides the icon. The spinner is hidden in every case.
            if (allstorylist!![position].follow_yn == "N") {
                holder.txt_follow!!.visibility = View.VISIBLE
                holder.pb!!.visibility = View.GONE
                holder.txt_follow!!.setImageDrawable(resources.getDrawable(R.drawable.follown))
            } else if (allstorylist!![upis].follow_yn == "Y") {
                holder.txt_follow!!.visibility = View.VISIBLE
                holder.pb!!.visibility = View.GONE
                holder.txt_follow!!.setImageDrawable(resources.getDrawable(R.drawable.unfollow))
            } else {
                holder.pb!!.visibility = View.GONE
                holder.txt_follow!!.visibility = View.GONE
            }
            holder.tv_language!!.text = allstorylist!![position].lang_code
            // Draws the language code on an oval tinted with the story's colour. The hex values
            // come without a leading '#', so one is added: "FF5722" becomes "#FF5722".
            // Color.parseColor throws IllegalArgumentException if the text is not a valid colour.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            shape.setColor(Color.parseColor("#" + allstorylist!![upis].color_code_hex))
            holder.tv_language!!.setBackgroundDrawable(shape)
            holder.tv_language!!.setTextColor(Color.parseColor("#" + allstorylist!![upis].lang_foregroundcolor))
            holder.tv_publication_date!!.text = convertDate(allstorylist!![upis].publication_date)
            // Picasso's fit() waits until the target view has been measured, then scales the image
            // to it.
            Picasso.get()
                .load(allstorylist!![upis].country_flag)
                .fit()
                .into(holder.iv_country)
            Picasso.get()
                .load(allstorylist!![upis].genre_image)
                .fit()
                .into(holder.iv_genre)
            // "above_13" sets the label to "13+". "above_18" makes the label visible without
            // setting its text, so it shows whatever text the view already holds.
            if (allstorylist!![upis].age_restriction == "above_18") {
                holder.tv_age_restriction!!.visibility = View.VISIBLE
            } else if (allstorylist!![upis].age_restriction == "above_13") {
                holder.tv_age_restriction!!.visibility = View.VISIBLE
                holder.tv_age_restriction!!.text = "13+"
            } else {
                holder.tv_age_restriction!!.visibility = View.GONE
            }
            holder.tv_share_count!!.text = resources.getString(R.string.share) + "(" + allstorylist!![upis].share_count + ")"
            holder.tv_story_title!!.text = allstorylist!![upis].story_title
            holder.tv_listen_count!!.text = "(" + allstorylist!![upis].listen_count + ")"
            holder.txt_listen_count!!.text = allstorylist!![upis].listen_count
            holder.tv_comment_count!!.text = resources.getString(
                R.string.comment
            ) + "(" + allstorylist!![upis].story_comment_count + ")"
            // Runs only when a listener exists and the tapped view is a ViewGroup. It saves the
            // story id in preferences before opening the comment popup, so that id is available
            // once the popup is open.
            holder.ll_comment_count!!.setOnClickListener { view ->
                if (listener != null) {
                    (view as? ViewGroup)
                        ?.let {
                            AppPreferences.getInstance()
                                .storyId = allstorylist!![position].story_id
                            showPopupMenuCommentCount(
                                view,
                                position,
                                it,
                                listener,
                                false,
                                null,
                                AppPreferences.getInstance().myProfile,
                                page
                            )
                        }
                }
            }
            holder.tv_story_rating_count!!.text = "(" + allstorylist!![upis].story_rating_count + ")"
            holder.rb_rating!!.rating = allstorylist!![upis].story_rating.toFloat()
            // The rating-entry panel starts hidden on every bind.
            holder.ll_rating!!.visibility = View.GONE
            // Tapping the rating summary restores the row's normal layout: it shows the slider,
            // the action labels and the title, and hides the rating, share and comment panels. The
            // play icon then follows the global isplaying flag, where 0 shows play and any other
            // value shows pause.
            holder.ll_show_rating_bar!!.setOnClickListener {
                holder.imageSlider!!.visibility = View.VISIBLE
                holder.layoutProductSlider!!.visibility = View.VISIBLE
                holder.downloaded!!.visibility = View.VISIBLE
                holder.remainder!!.visibility = View.VISIBLE
                holder.moderate!!.visibility = View.VISIBLE
                holder.playlater!!.visibility = View.VISIBLE
                holder.title_lay!!.visibility = View.VISIBLE
                holder.txt_listen_count!!.visibility = View.VISIBLE
                holder.ll_rating!!.visibility = View.GONE
                holder.ll_share_count!!.visibility = View.GONE
                holder.ll_comment_count!!.visibility = View.GONE
                if (AppData.isplaying == 0) {
                    holder.iv_start_story!!.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_play_story_new
                        )
                    )
                } else {
                    holder.iv_start_story!!.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_pause_story
                        )
                    )
                }
            }
            // Only changes made by the user are sent on; changes made in code are ignored. The
            // rating is cut to a whole number, so 3.5 is sent as "3". The work is passed to a new
            // FragmentHighlights instance along with the current page.
            holder.rb_set_rating!!.onRatingBarChangeListener = OnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) {
                    FragmentHighlights().setRatingBar(
                        position,
                        "" + rating.toInt(), listener, this, page
                    )
                }
            }
            // A non-empty photo URL is loaded with Glide, using the loadstory drawable as both
            // placeholder and error image and caching both source and result on disk. With no
            // photo, the narrator's short name is drawn over a tinted circle. Those colour codes
            // are parsed as given, so they must already include the leading '#'.
            if (allstorylist!![position].profile_photo != "") {
                holder.civ_narrator_profile_photo!!.setColorFilter(Color.parseColor("#FFFFFF"))
                holder.short_name!!.visibility = View.GONE

                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.drawable.loadstory)
                requestOptions.error(R.drawable.loadstory)
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                requestOptions.fitCenter()

                Glide.with(requireActivity()).load(allstorylist!![upis].profile_photo).apply(requestOptions).into(
                    holder.civ_narrator_profile_photo!!
                )
            } else {
                holder.civ_narrator_profile_photo!!.setColorFilter(Color.parseColor(allstorylist!![upis].background_color_code))
                holder.short_name!!.visibility = View.VISIBLE
                holder.short_name!!.setTextColor(Color.parseColor(allstorylist!![upis].foreground_color_code))
                holder.short_name!!.text = allstorylist!![upis].short_name
            }
            // Narrators open the narrator popup, which looks the story up by position. Every other
            // user type opens the user popup keyed by narrator_id.
            holder.civ_narrator_profile_photo!!.setOnClickListener { view ->
                if (listener != null) {
                    if (allstorylist!![upis].user_type == "narrator") {
                        (view as? ViewGroup)?.let {
                            showNarratorProfilePopUpMenu(
                                view,
                                position,
                                it,
                                listener,
                                false,
                                null,
                                null,
                                page
                            )
                        }
                    } else {
                        (view as? ViewGroup)?.let {
                            showUserProfilePopUpMenu(
                                view,
                                allstorylist!![upis].narrator_id,
                                listener,
                                false,
                                null,
                                null,
                                page
                            )
                        }
                    }
                }
            }
            // Show the first cover image, falling back to its thumbnail
            if (allstorylist!![upis].story_images.size != 0) {
                // Uses the first image marked as cover ("Y"): its full image if that is set,
                // otherwise its thumbnail. The loop stops at the first usable cover. If no image
                // qualifies, no load is started for this view.
                for (i in 0 until allstorylist!![upis].story_images.size) {
                    if (allstorylist!![upis].story_images[i].cover_img == "Y" && allstorylist!![upis].story_images[i].image_name != "") {
                        Picasso.get()
                            .load(allstorylist!![upis].story_images[i].image_name)
                            .fit()
                            .placeholder(R.drawable.loadstory)
                            .into(holder.iv_story_image)
                        break
                    } else if (allstorylist!![upis].story_images[i].cover_img == "Y" && allstorylist!![upis].story_images[i].cover_image_thumb != "") {
                        Picasso.get()
                            .load(allstorylist!![upis].story_images[i].cover_image_thumb)
                            .fit()
                            .placeholder(R.drawable.loadstory)
                            .into(holder.iv_story_image)
                        break
                    }
                }
            } else {
                // A story with no images falls back to its default image.
                Picasso.get()
                    .load(allstorylist!![upis].story_default_image)
                    .fit()
                    .into(holder.iv_story_image)
            }
            // Toggles the global isplaying flag between 0 and 1 and swaps the icon to match.
            // Stopping sets downpos to -1. Starting expands the row to its normal layout and calls
            // go() on the music service, but only when isPng is true. setplay() runs after either
            // branch.
            holder.iv_start_story!!.setOnClickListener {
                if (AppData.isplaying == 0) {
                    AppData.isplaying = 1
                } else {
                    AppData.isplaying = 0
                }
                if (AppData.isplaying == 1) {
                    holder.iv_start_story!!.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_pause_story
                        )
                    )
                } else {
                    holder.iv_start_story!!.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_play_story_new
                        )
                    )
                }
                if (AppData.isplaying == 0) {
                    AppData.downpos = -1
                } else {
                    holder.imageSlider!!.visibility = View.VISIBLE
                    holder.layoutProductSlider!!.visibility = View.VISIBLE
                    holder.downloaded!!.visibility = View.VISIBLE
                    holder.remainder!!.visibility = View.VISIBLE
                    holder.moderate!!.visibility = View.VISIBLE
                    holder.playlater!!.visibility = View.VISIBLE
                    holder.title_lay!!.visibility = View.VISIBLE
                    holder.txt_listen_count!!.visibility = View.VISIBLE
                    holder.ll_rating!!.visibility = View.GONE
                    holder.ll_share_count!!.visibility = View.GONE
                    holder.ll_comment_count!!.visibility = View.GONE
                    if (AppData.musicSrv != null) {
                        // The comparison with true also handles a null isPng, which counts as
                        // false.
                        if (AppData.musicSrv!!.isPng == true) AppData.musicSrv!!.go()
                    }
                }
                Log.e("isplayingStatus", "1" + AppData.isplaying)
                setplay()
            }
            // Passes the whole list and the tapped position to the listener, which gets the audio
            // data for that story.
            holder.title_lay!!.setOnClickListener { view ->
                if (listener != null) {
                    listener.getAudioData(view, allstorylist, position)
                }
            }
            // Opens the moderation popup for this row's story id, only when a listener exists and
            // the tapped view is a ViewGroup.
            holder.moderate!!.setOnClickListener { view ->
                if (listener != null) {
                    (view as? ViewGroup)
                        ?.let {
                            showStoryModeratePopupMenu(
                                view,
                                allstorylist!![upis].story_id,
                                it,
                                listener,
                                false,
                                null,
                                null,
                                page
                            )
                        }
                }
            }
            // The play-later popup gets the whole list and the position rather than a single
            // story.
            holder.playlater!!.setOnClickListener { view ->
                if (listener != null) {
                    showStoryPlayLaterPopupMenu(
                        view,
                        position,
                        allstorylist,
                        listener,
                        false,
                        null,
                        null,
                        page
                    )
                }
            }

            // A new slider adapter is built on every bind. A story with no images gets a single
            // slide that holds its default image. The model is added to the list before its
            // image_name is set, which works because the list holds the same object.
            if (allstorylist!![position].story_images.size != 0) {
                val newDocCategoryAdapter =
                    SliderAdapterSingleStory(
                        activity,
                        allstorylist!![position].story_images
                    )
                holder.imageSlider!!.setSliderAdapter(newDocCategoryAdapter)
            } else {
                val storyImage_slider = ArrayList<StoryImageModel>()
                val storyImageModel = StoryImageModel()
                storyImage_slider.add(storyImageModel)
                storyImageModel.image_name = allstorylist!![position].story_default_image
                val newDocCategoryAdapter = SliderAdapterSingleStory(activity, storyImage_slider)
                holder.imageSlider!!.setSliderAdapter(newDocCategoryAdapter)
            }
            // The slider cycles back and forth every 4 seconds; auto-cycling is started again on
            // each bind.
            holder.imageSlider!!.setIndicatorAnimation(IndicatorAnimationType.WORM)
            holder.imageSlider!!.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
            holder.imageSlider!!.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
            holder.imageSlider!!.scrollTimeInSec = 4 // set scroll delay in seconds
            holder.imageSlider!!.startAutoCycle()

            holder.layoutProductSlider!!.visibility = View.VISIBLE


            // Set the Downloaded or Downloading label when the story is stored or being stored, else the Download label
            holder.downloaded!!.text = "Download"
            // Resets the download button to its enabled Download state first, because a recycled
            // row may still show another story's state.
            holder.downloaded!!.alpha = 1.0f
            holder.downloaded!!.isClickable = true
            holder.downloaded!!.isEnabled = true
            // Linear scan of the started-download ids. The first match marks the row as Downloaded
            // and disables the button.
            for (i in checkdownload!!.indices) {
                if (checkdownload!![i] == allstorylist!![upis].story_id) {
                    holder.downloaded!!.text = "Downloaded"
                    holder.downloaded!!.alpha = 0.5f
                    holder.downloaded!!.isClickable = false
                    holder.downloaded!!.isEnabled = false
                    break
                }
            }
            // Shows an in-progress download, which takes priority over the Downloaded label. It
            // applies when this row's position equals AppData.downpos and dowloc is either empty
            // or "lib_help". For example, downpos 3 with dowloc "lib_help" marks row 3. Since
            // positions are never negative, downpos -1 matches no row.
            if (upis == AppData.downpos && (AppData.dowloc == "" || AppData.dowloc == "lib_help")) {
                holder.downloaded!!.text = "Downloading"
                holder.downloaded!!.alpha = 0.5f
                holder.downloaded!!.isClickable = false
                holder.downloaded!!.isEnabled = false
            }
            // When online, the story id is recorded first and the button is disabled before the
            // download starts. This keeps a second tap from starting it again and makes later
            // rebinds show Downloaded. When offline, only a toast is shown.
            holder.downloaded!!.setOnClickListener {
                if (isOnline(requireActivity())) {
                    checkdownload!!.add(allstorylist!![upis].story_id)
                    holder.downloaded!!.text = "Downloading"
                    holder.downloaded!!.alpha = 0.5f
                    holder.downloaded!!.isClickable = false
                    holder.downloaded!!.isEnabled = false
                    downloadStoryNow(
                        allstorylist!![upis].story_id, allstorylist!![upis]
                            .story_title, allstorylist!![upis].publication_date, position
                    )
                } else {
                    Toast.makeText(
                        activity,
                        "Sorry storage permission is denied",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Marks that a share is in progress and keeps this row's share views in the fragment
            // so the count can be updated later. Sharing needs storySelection to be 1. If this row
            // is the current download position while the download belongs to another screen, the
            // alreadydown toast is shown instead of the popup. In every branch the share count is
            // then requested from a new FragmentHighlights instance.
            holder.ll_share_count!!.setOnClickListener {
                if ((listener != null)) {
                    (it as? ViewGroup)
                        ?.let {
                            isStoryShare = true
                            share_count_ll = holder.ll_share_count
                            share_com_count = holder.tv_share_count
                            if ((listener.storySelection == 1)) {
                                if ((position == AppData.downpos)) {
                                    if ((AppData.dowloc == "" || AppData.dowloc == "lib_help")) {
                                        showStoryShareOptionPopUpMenu(
                                            allstorylist!![upis],
                                            it,
                                            listener,
                                            page
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            resources.getString(R.string.alreadydown),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    showStoryShareOptionPopUpMenu(
                                        allstorylist!![upis],
                                        it,
                                        listener,
                                        page
                                    )
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    resources.getString(R.string.alreadyup),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            FragmentHighlights().getShareCount(
                                page,
                                allstorylist!![upis].story_id,
                                allstorylist!![upis].third_party_url
                            )
                        }
                }
            }
            // Sets form to 0 and stores this row's spinner and follow icon in fragment fields,
            // then hands the follow or unfollow request to a new FragmentHighlights instance with
            // the row position and the narrator id.
            holder.txt_follow!!.setOnClickListener {
                form = 0
                pb_loading = holder.pb
                txt_follow = holder.txt_follow
                FragmentHighlights().followUnfollowNarrator(
                    position,
                    allstorylist!![position].narrator_id,
                    listener,
                    this,
                    pb_loading, txt_follow, page
                )
            }
            // The view cannot be null at this point, because the branch above inflates one
            // whenever none was passed in.
            return convertView!!
        }
    }
}
