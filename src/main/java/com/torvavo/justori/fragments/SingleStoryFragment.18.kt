/*
 * Renders a scrollable list of story cards, one per entry in allstorylist, and requests further
 * pages as the reader nears the end of the list. The inner adapter inflates a fresh row for every
 * position and fills it from the matching story model: narrator, language badge, rating, counts,
 * image slider, download state and PDF availability. Taps on each control go to listener objects
 * that get the fragment, the row position and a numeric code or the affected views. Shared state
 * lives on the fragment (the story list, the downloaded-id list, paging values) and in AppData for
 * the story currently downloading.
 */
package com.torvavo.justori.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvavo.justori.AppData
import com.torvavo.justori.R
import com.torvavo.justori.adapters.SliderAdapterSingleStory
import com.torvavo.justori.mkUtil.MKSlider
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
import java.util.Locale

class SingleStoryFragment : Fragment() {
    /**
     * Backing data for MyAdp; getView reads it with !!, so it must be set before the adapter binds
     * any row, and appended pages land here.
     */
    var allstorylist: ArrayList<GetUserStoryListingModel>? = null
    /**
     * Compared with the list length in getView; another page is requested only while the two
     * differ.
     */
    var size = 0
    private var txt_follow: ImageView? = null
    /**
     * Story ids treated as already downloaded; a row whose story_id appears here shows a disabled
     * "Downloaded" label.
     */
    var checkdownload: ArrayList<String>? = ArrayList()

    /**
     * Binds one story per row; the adapter reads the outer fragment's list, paging values and
     * resources directly, so it only works while attached to this fragment.
     */
    inner class MyAdp : BaseAdapter() {

        override fun getView(position: Int, c_view: View?, parent: ViewGroup): View {
            // A new row is inflated on every call and the recycled view is never reused, so every
            // widget starts from its layout defaults; branches below that leave a property
            // untouched rely on those XML values.
            val view = requireActivity().layoutInflater.inflate(R.layout.liblistitems, parent, false)
            var txt_download_status: ImageView
            var txt_completed: TextView
            var txt_share_count: TextView
            var txt_remainder: TextView
            var txt_moderate: TextView
            var txt_short_name: TextView
            var txt_follow: ImageView
            var tv_narrator_name: TextView
            var tv_no_of_follower: TextView
            var tv_language: TextView
            var tv_publication_date: TextView
            var iv_country: CircleImageView
            var iv_genre: ImageView
            var tv_age_restriction: TextView
            var tv_share_count: TextView
            var tv_comment_count: TextView
            var tv_story_title: TextView
            var tv_listen_count: TextView
            var civ_narrator_profile_photo: CircleImageView
            var tv_story_rating_count: TextView
            var rb_rating: RatingBar
            var imageSlider: SliderView
            var layoutProductSlider: RelativeLayout
            var iv_start_story: ImageView
            var ivPdf: ImageView
            var title_lay: LinearLayout
            var ll_rating: LinearLayout
            var ll_show_rating_bar: LinearLayout
            var rb_set_rating: RatingBar
            var pb_loading: ProgressBar
            var txt_listen_count: TextView
            var ll_share_count: LinearLayout
            var ll_comment: LinearLayout
            var person_img: ImageView
            var mkSlider: MKSlider
            var imgpop: ImageView
            txt_download_status = view.findViewById<View>(R.id.disk_img) as ImageView
            txt_completed = view.findViewById<View>(R.id.playlater) as TextView
            txt_share_count = view.findViewById<View>(R.id.downloaded) as TextView
            txt_remainder = view.findViewById<View>(R.id.remainder) as TextView
            txt_moderate = view.findViewById<View>(R.id.moderate) as TextView
            txt_short_name = view.findViewById(R.id.short_name_lib)
            txt_follow = view.findViewById(R.id.txt_follow)
            tv_narrator_name = view.findViewById(R.id.tv_narrator_name)
            tv_no_of_follower = view.findViewById(R.id.tv_no_of_follower)
            tv_language = view.findViewById(R.id.tv_language)
            tv_publication_date = view.findViewById(R.id.tv_publication_date)
            iv_country = view.findViewById(R.id.iv_country)
            iv_genre = view.findViewById(R.id.iv_genre)
            tv_age_restriction = view.findViewById(R.id.tv_age_restriction)
            tv_share_count = view.findViewById(R.id.tv_share_count)
            tv_comment_count = view.findViewById(R.id.tv_comment_count)
            tv_story_title = view.findViewById(R.id.tv_story_title)
            tv_listen_count = view.findViewById(R.id.tv_listen_count)
            civ_narrator_profile_photo = view.findViewById(R.id.civ_narrator_profile_photo)
            tv_story_rating_count = view.findViewById(R.id.tv_story_rating_count)
            rb_rating = view.findViewById(R.id.rb_rating)
            imageSlider = view.findViewById(R.id.imageSlider)
            layoutProductSlider = view.findViewById(R.id.layoutProductSlider)
            iv_start_story = view.findViewById(R.id.iv_start_story)
            ivPdf = view.findViewById(R.id.ivPdf)
            title_lay = view.findViewById(R.id.title_lay)
            ll_rating = view.findViewById(R.id.ll_rating)
            ll_show_rating_bar = view.findViewById(R.id.ll_show_rating_bar)
            rb_set_rating = view.findViewById(R.id.rb_set_rating)
            pb_loading = view.findViewById(R.id.pb_loading)
            txt_listen_count = view.findViewById(R.id.txt_listen_count)
            ll_share_count = view.findViewById(R.id.ll_share_count)
            ll_comment = view.findViewById(R.id.ll_comment_count)
            person_img = view.findViewById(R.id.person_img)
            imgpop = view.findViewById(R.id.ivOptionMenu)
            mkSlider = view.findViewById(R.id.mkSlider)

            // The comparison ignores case, so "Entity" and "ENTITY" both show the icon; a value
            // matching neither word leaves person_img as the layout sets it.
            if (allstorylist!![position].person.toLowerCase(Locale.getDefault()) == "individual") {
                person_img.visibility = View.GONE
            } else if (allstorylist!![position].person.toLowerCase(Locale.getDefault()) == "entity") {
                person_img.visibility = View.VISIBLE
            }

            // A story narrated by the signed-in user gets a dimmed moderate control, as does a
            // story already marked for play later below.
            if (AppPreferences.getInstance().getuser_id() == allstorylist!![position].narrator_id) {
                txt_moderate.alpha = 0.5f
            } else {
                txt_moderate.alpha = 1f
            }

            if (allstorylist!![position].play_later == "Y") {
                txt_completed.alpha = 0.5f
            } else {
                txt_completed.alpha = 1f
            }

            if (allstorylist!![position].story_status == NetworkUtility.Private) {
                txt_download_status.setImageDrawable(resources.getDrawable(R.drawable.storyprivate))
            } else {
                txt_download_status.setImageDrawable(resources.getDrawable(R.drawable.disk))
            }

            // load the next page when the second-to-last row is shown
            if (position == allstorylist!!.size - 2) {
                if (allstorylist!!.size != size) {
                    getUserStoryListing("" + (page + 1), langIdNow, genreIdNow, followingIdNow, story_id)
                    page++
                }
            }

            // Only the first binding of row 0 flips the flag from 0 to 1; later bindings leave it
            // at 1.
            if (position == 0 && newStoryFlag == 0) {
                newStoryFlag = 1
            }
            tv_narrator_name.text = allstorylist!![position].name
            tv_no_of_follower.text = allstorylist!![position].no_of_followers

            // "N" shows the follow icon and "Y" the following icon; any other value hides both the
            // icon and the spinner, so no follow action is offered.
            if (allstorylist!![position].follow_yn == "N") {
                txt_follow.visibility = View.VISIBLE
                pb_loading.visibility = View.GONE
                txt_follow.setImageDrawable(resources.getDrawable(R.drawable.icon_follower))
            } else if (allstorylist!![position].follow_yn == "Y") {
                txt_follow.visibility = View.VISIBLE
                pb_loading.visibility = View.GONE
                txt_follow.setImageDrawable(resources.getDrawable(R.drawable.icon_following))
            } else {
                pb_loading.visibility = View.GONE
                txt_follow.visibility = View.GONE
            }

            tv_language.text = allstorylist!![position].lang_code
            // The language badge is an oval filled with the story's colour; both colour fields are
            // stored without the leading '#', so a value such as "FF8800" becomes "#FF8800".
            // Color.parseColor throws IllegalArgumentException if the result is not a valid colour
            // string.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(Color.parseColor("#" + allstorylist!![position].color_code_hex))
            tv_language.setBackgroundDrawable(drawable)
            tv_language.setTextColor(Color.parseColor("#" + allstorylist!![position].lang_foregroundcolor))

            val publication_date = allstorylist!![position].publication_date
            tv_publication_date.text = convertDate(publication_date)


            // fit() scales the flag to the view's measured size; the genre image is loaded at its
            // own size.
            Picasso.get().load(allstorylist!![position].country_flag).fit().into(iv_country)
            Picasso.get().load(allstorylist!![position].genre_image).into(iv_genre)

            // "above_18" keeps the label text from the layout, "above_13" overrides it with "13+",
            // and any other value hides the label.
            if (allstorylist!![position].age_restriction == "above_18") {
                tv_age_restriction.visibility = View.VISIBLE
            } else if (allstorylist!![position].age_restriction == "above_13") {
                tv_age_restriction.visibility = View.VISIBLE
                tv_age_restriction.text = "13+"
            } else {
                tv_age_restriction.visibility = View.GONE
            }
            tv_share_count.text = allstorylist!![position].share_count
            tv_story_title.text = allstorylist!![position].story_title
            tv_listen_count.text = allstorylist!![position].listen_count
            txt_listen_count.text = allstorylist!![position].listen_count
            tv_comment_count.text = allstorylist!![position].story_comment_count
            // Each click handler gets the fragment and row position; the trailing integer tells
            // SingleStoryIndexClickListener which control fired (1 comments, 2 PDF, 3 narrator
            // photo, 4 title, 5 play later, 6 moderate).
            ll_comment.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 1))

            tv_story_rating_count.text = "(" + allstorylist!![position].story_rating_count + ")"
            rb_rating.rating = allstorylist!![position].story_rating.toFloat()
            // The rating input panel starts hidden on every bind; the ll_show_rating_bar handler
            // receives both the panel and the input bar, and the bar's change listener also
            // receives the panel.
            ll_rating.visibility = View.GONE

            ll_show_rating_bar.setOnClickListener(SingleStoryClickListener2(this@SingleStoryFragment, position, rb_set_rating, ll_rating))
            rb_set_rating.onRatingBarChangeListener = MultiRatingChangeListener(this@SingleStoryFragment, position, ll_rating, 2)

            // With a photo URL, Glide shows default_pic while loading and on error and caches both
            // original and resized images. Without one, the circle is tinted and the narrator's
            // short name is drawn over it.
            if (allstorylist!![position].profile_photo != "") {
                var options: RequestOptions = RequestOptions()
                options.placeholder(R.drawable.default_pic)
                options.error(R.drawable.default_pic)
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.fitCenter()
                Glide.with(requireActivity())
                    .load(allstorylist!![position].profile_photo)
                    .apply(options)
                    .into(civ_narrator_profile_photo)
            } else {
                // Unlike the language colours, these codes are parsed as given, so they must
                // already carry their '#'.
                civ_narrator_profile_photo.setColorFilter(Color.parseColor(allstorylist!![position].background_color_code))
                txt_short_name.visibility = View.VISIBLE
                txt_short_name.setTextColor(Color.parseColor(allstorylist!![position].foreground_color_code))
                txt_short_name.text = allstorylist!![position].short_name

            }
            civ_narrator_profile_photo.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 3))

            var storyiamgepath = ""
            // Both branches configure the slider the same way (worm indicator, back-and-forth
            // auto-cycle every 4 seconds); they differ only in the image list and in the path
            // handed to the start-story listener.
            if (allstorylist!![position].story_images.size != 0) {
                imageSlider.setSliderAdapter(SliderAdapterSingleStory(activity, (allstorylist!![position].story_images)))
                imageSlider.indicatorAnimation = IndicatorAnimationType.WORM //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
                imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                imageSlider.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
                imageSlider.scrollTimeInSec = 4 //set scroll delay in seconds :
                imageSlider.startAutoCycle()
                layoutProductSlider.visibility = View.VISIBLE
                // The first story image becomes the path passed along when the story is started.
                storyiamgepath = allstorylist!![position].story_images[0].image_name
            } else {
                // With no story images, a single model holding story_default_image keeps the
                // slider visible instead of leaving it empty.
                val imgModelList = ArrayList<StoryImageModel>()
                val imageModel = StoryImageModel()
                imgModelList.add(imageModel)
                imageModel.image_name = allstorylist!![position].story_default_image
                storyiamgepath = allstorylist!![position].story_default_image
                imageSlider.setSliderAdapter(SliderAdapterSingleStory(activity, imgModelList))
                imageSlider.indicatorAnimation = IndicatorAnimationType.WORM //set indicator animation by using IndicatorAnimationType. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
                imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
                imageSlider.autoCycleDirection = SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH
                imageSlider.scrollTimeInSec = 4 //set scroll delay in seconds :
                imageSlider.startAutoCycle()
                layoutProductSlider.visibility = View.VISIBLE
            }
            iv_start_story.setOnClickListener(SingleStoryItemClickListener(this@SingleStoryFragment, position, storyiamgepath, 0))
            title_lay.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 4))
            // Every bind resets the download label to an enabled "Download" before the checks
            // below may dim and disable it.
            txt_share_count.setText("Download")
            txt_share_count.alpha = 1f
            txt_share_count.isClickable = true
            txt_share_count.isEnabled = true
            // The loop stops at the first matching id; duplicates in checkdownload change nothing.
            for (i in checkdownload!!.indices) {
                if (checkdownload!!.get(i) == allstorylist!![position].story_id) {
                    txt_share_count.setText("Downloaded")
                    txt_share_count.alpha = 0.5f

                    txt_share_count.isClickable = false
                    txt_share_count.isEnabled = false
                    break

                }
            }
            // This check runs after the downloaded scan, so the row at AppData.downpos shows
            // "Downloading" even if its id is already listed. It applies only when no download
            // screen is recorded or the record names this screen, which keeps another screen's
            // download position from marking a row here.
            if (position == AppData.downpos && (AppData.dowloc == "" || AppData.dowloc == "singlestory")) {
                txt_share_count.setText("Downloading")
                txt_share_count.alpha = 0.5f
                txt_share_count.isClickable = false
                txt_share_count.isEnabled = false

            }

            // The download handler receives the label itself, so it can change that row's text and
            // state directly.
            txt_share_count.setOnClickListener(SingleStoryItemClickListener(position, this@SingleStoryFragment, txt_share_count))
            txt_completed.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 5))
            txt_moderate.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 6))
            ll_share_count.setOnClickListener(SingleStoryItemClickListener(this@SingleStoryFragment, position, tv_share_count, 2))
            // The follow handler gets both the spinner and the icon, which getView resets to their
            // idle state on each bind.
            txt_follow.setOnClickListener(SingleStoryClickListener2(this@SingleStoryFragment, pb_loading, txt_follow, position))
            imgpop.setOnClickListener(DispatchClickListener(mkSlider, 2))
            try {
                // An empty story_file hides the PDF icon; any exception while reading it also
                // leaves the icon hidden.
                if (allstorylist!![position].story_file.length == 0) {
                    ivPdf.visibility = View.GONE
                } else {
                    ivPdf.visibility = View.VISIBLE
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
                ivPdf.visibility = View.GONE
            }
            ivPdf.setOnClickListener(SingleStoryIndexClickListener(this@SingleStoryFragment, position, 2))
            return view
        }

    }


}
