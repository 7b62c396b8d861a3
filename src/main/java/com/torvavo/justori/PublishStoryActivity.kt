/*
 * Edits a story taken from AppData.dName1 at AppData.pos and saves it to the server as a draft or
 * as a published, private or business story. onCreate builds the form and SetAllfields fills it.
 * Preview locks the form into labels and Edit unlocks it. Save or Confirm run SavePublishToServer,
 * a multipart POST of the images, an optional PDF and the story fields. Followers are picked in a
 * tabbed dialog: companion handlers parse its Volley replies into lists and grid adapters, and the
 * ticked ids gather in selFollowers. Images, descriptions and cover flags are three lists kept in
 * step by index, and flagdisable marks the locked preview.
 */
package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Display
import android.view.View
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.fragments.SendPushStringRequest
import com.torvavo.justori.fragments.FollowerListForCircleRequest
import com.torvavo.justori.fragments.FrequentFollowersRequest
import com.torvavo.justori.fragments.MyCircleListRequest
import com.torvavo.justori.fragments.SearchFollowerListRequest
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.android.volley.RequestQueue
import com.atwa.filepicker.core.FilePicker
import java.io.File
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.widget.AbsListView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View.GONE
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.app.Activity
import android.view.ViewGroup
import com.torvavo.justori.model.Inner_storytags_model
import com.torvavo.justori.utility.AppPreferences
import android.Manifest
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerListModel
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.google.gson.Gson
import es.dmoral.toasty.Toasty
import retrofit2.Call
import java.util.Locale
import android.os.Environment
import android.provider.MediaStore
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import org.json.JSONException
import org.json.JSONObject
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import id.zelory.compressor.Compressor
import kotlinx.coroutines.launch
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.content.ActivityNotFoundException
import android.graphics.Matrix
import android.os.AsyncTask
import android.widget.PopupWindow
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import java.io.FileOutputStream
import android.graphics.drawable.BitmapDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.webkit.MimeTypeMap
import com.android.volley.toolbox.StringRequest
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.HashMap
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Adapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.atwa.filepicker.result.FileMeta
import java.io.FileInputStream
import java.io.IOException
import android.annotation.SuppressLint
import android.media.ExifInterface
import android.widget.PopupMenu
import com.squareup.picasso.Picasso
import com.torvavo.justori.utility.AndroidMultiPartEntity
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils
import android.text.Html
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import androidx.core.view.isVisible

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {

    /**
     * Static handlers reached from click routers, listeners and Volley replies. Each takes the
     * activity as a parameter and works on its public fields. Most reply and error handlers end in
     * closeLoader, so the pd loader from OpenLoader goes away whatever the outcome.
     */
    companion object {
        const val DBX_CHOOSER_REQUEST = 11

        /**
         * Volley TimeoutError and NoConnectionError show the no-internet message, and any other
         * VolleyError, such as a server error status, shows the generic server message.
         * closeLoader runs in both cases. deleteImagesError, deletePdfError and
         * followerSearchError use the same split.
         */
        @JvmStatic
        fun onCircleFollowersError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        /**
         * Handles the reply to DeleteImages. Both "success" and "blocked" must be present: a
         * missing key throws JSONException, which is caught and ends with the loader closed.
         * blocked "Y" marks the account blocked, opens LoginActivity, finishes this screen and
         * then clears stored preferences. blocked "N" leaves the form as it is.
         */
        private fun deleteImagesResponse(activity: PublishStoryActivity, response: String) {
            try {
                val json = JSONObject(response)
                val status = json.getString("success")
                val blocked = json.getString("blocked")
                if (blocked == "N") {
                    if (status == "1") {
                    }
                } else if (blocked == "Y") {
                    AppData.blocked = true
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        /**
         * Same error split as onCircleFollowersError, here for the image deletion request.
         */
        private fun deleteImagesError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        /**
         * A blocked account is sent to login here too, as in image deletion.
         */
        private fun deletePdfResponse(activity: PublishStoryActivity, response: String) {
            // Parses the reply to DeletePdf with the same keys and outcome as
            // deleteImagesResponse. closeLoader runs after the try whether parsing worked or not.
            try {
                val json = JSONObject(response)
                val status = json.getString("success")
                val blocked = json.getString("blocked")
                if (blocked == "N") {
                    if (status == "1") {
                    }
                } else if (blocked == "Y") {
                    AppData.blocked = true
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        /**
         * Same error split as onCircleFollowersError, here for the PDF deletion request.
         */
        private fun deletePdfError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        /**
         * Handles one page of the followers listing that GetFollowerlist_forcircle requests for
         * the search tab. A first page of 20 followers gives 20 entries and a new MyGvAdapter_c. A
         * second page of 15 makes 35 entries and only notifies the adapter already set. pageno
         * must be a decimal string, since toInt() parses it.
         */
        private fun circleFollowersResponse(
            activity: PublishStoryActivity,
            pageno: String,
            response: String
        ) {
            try {
                // The dialog's small progress bar is hidden before parsing, so it disappears even
                // when the reply is not valid JSON.
                if (activity.vn_pb_loading != null) {
                    activity.vn_pb_loading!!.visibility = View.GONE
                }
                val dmVgResponse = JSONObject(response)
                val result = dmVgResponse.getString("success")
                // A success "0" reply with blocked "Y" sends the user to login. Every success "0"
                // reply then falls through to the else branch below, which closes the loader.
                if (dmVgResponse.getString("success") == "0") {
                    if (dmVgResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // A blocked account is handled under both success values: either sets
                // AppData.blocked, returns to login and clears preferences.
                if (result == "1") {
                    if (dmVgResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        // Only the first page replaces the list, so a page loaded by scrolling
                        // adds to the followers already shown instead of replacing them.
                        if (pageno.toInt() == 1) activity.followerarr = ArrayList()
                        val follower = dmVgResponse.getJSONArray("followers_list")
                        val temp = follower.length()
                        // Each follower's id is stored as following_id, and its name, email,
                        // photos, colours, initials and person type are copied as strings. A
                        // missing key in any entry throws JSONException and stops the loop.
                        for (i in 0 until temp) {
                            val tool: Getfollowermodel = Getfollowermodel()
                            tool.following_id =
                                follower.getJSONObject(i).getString("follower_id")
                            tool.blocked =
                                follower.getJSONObject(i).getString("blocked")
                            tool.following_email =
                                follower.getJSONObject(i).getString("follower_email")
                            tool.following_name =
                                follower.getJSONObject(i).getString("follower_name")
                            tool.profile_photo =
                                follower.getJSONObject(i).getString("profile_photo")
                            tool.profile_photo_thumb =
                                follower.getJSONObject(i).getString("profile_photo_thumb")
                            tool.background_color_code =
                                follower.getJSONObject(i).getString("background_color_code")
                            tool.foreground_color_code =
                                follower.getJSONObject(i).getString("foreground_color_code")
                            tool.short_name = follower.getJSONObject(i).getString("short_name")
                            tool.person = follower.getJSONObject(i).getString("person")
                            activity.followerarr!!.add(tool)
                        }
                        // no_txt shows the empty message only when no follower was loaded. Any
                        // exception here is caught, so the adapter update below still runs.
                        try {
                            if (activity.followerarr != null && activity.followerarr!!.size > 0) {
                                if (activity.no_txt != null) activity.no_txt!!.visibility = View.GONE
                            } else {
                                if (activity.no_txt != null) activity.no_txt!!.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // When d3 is already showing, only its grid is rebuilt or emptied.
                        // Otherwise opencircle_follower_SelectDialog creates the dialog, and that
                        // method reads followerarr to fill the grid.
                        if (pageno.toInt() == 1) {
                            if (activity.d3 != null && activity.d3!!.isShowing && activity.gv_voice_note != null) {
                                if (activity.d3!!.isShowing) {
                                    if (activity.followerarr != null && activity.followerarr!!.size > 0) {
                                        activity.no_txt!!.visibility = View.GONE
                                        activity.gv_voice_note!!.adapter = activity.MyGvAdapter_c()
                                    } else {
                                        activity.gv_voice_note!!.adapter = null
                                        activity.no_txt!!.visibility = View.VISIBLE
                                        activity.no_txt!!.text =
                                            activity.resources.getString(R.string.followenotexitsmsg)
                                    }
                                } else {
                                    activity.opencircle_follower_SelectDialog()
                                }
                            } else {
                                activity.opencircle_follower_SelectDialog()
                            }
                        } else if (pageno.toInt() > 1) {
                            // Later pages need an adapter already set on gv_voice_note, and the
                            // cast needs it to be a BaseAdapter, which MyGvAdapter_c is.
                            val adapter: BaseAdapter =
                                activity.gv_voice_note!!.adapter as BaseAdapter
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // Any success value other than "1" only closes the loader; no list or message
                    // changes.
                    activity.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        /**
         * Cancels PickiT's running path task, then closes the AlertDialog made in
         * PickiTonStartListener if it is showing. mdialog may still be null when no pick has
         * started, which the safe call allows.
         */
        private fun pickiTStartBody(activity: PublishStoryActivity, view: View) {
            activity.pickiT!!.cancelTask()
            activity.mdialog?.let {
                if (activity.mdialog!!.isShowing) {
                    activity.mdialog!!.cancel()
                }
            }
        }

        /**
         * Handles a follower search reply, reached through onFollowerSearchLoaded.
         * SearchFollowerlist_c passes on only the reply whose key is still latestSearchKey, so an
         * older search cannot overwrite newer results here.
         */
        private fun followerSearchResponse(activity: PublishStoryActivity, response: String) {
            if (activity.vn_pb_loading != null) activity.vn_pb_loading!!.visibility =
                View.GONE
            try {
                val json = JSONObject(response)
                val status = json.getString("success")
                if (status == "0") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                if (status == "1") {
                    if (json.getString("blocked") == "Y") {
                        AppData.blocked = true
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        // The matches replace whatever the tab showed. The list is cleared in
                        // place rather than appended to, so a search for "ann" after browsing two
                        // pages shows only the matches.
                        if (activity.followerarr == null) {
                            activity.followerarr = ArrayList()
                        } else activity.followerarr!!.clear()
                        val imageobject = json.getJSONArray("followers_list")
                        for (i in 0 until imageobject.length()) {
                            val tool: Getfollowermodel = Getfollowermodel()
                            tool.following_id = imageobject.getJSONObject(i).getString("follower_id")
                            tool.blocked = imageobject.getJSONObject(i).getString("blocked")
                            tool.following_email = imageobject.getJSONObject(i).getString("follower_email")
                            tool.following_name = imageobject.getJSONObject(i).getString("follower_name")
                            tool.profile_photo = imageobject.getJSONObject(i).getString("profile_photo")
                            tool.profile_photo_thumb =
                                imageobject.getJSONObject(i).getString("profile_photo_thumb")
                            tool.background_color_code =
                                imageobject.getJSONObject(i).getString("background_color_code")
                            tool.foreground_color_code =
                                imageobject.getJSONObject(i).getString("foreground_color_code")
                            tool.short_name = imageobject.getJSONObject(i).getString("short_name")
                            tool.person = imageobject.getJSONObject(i).getString("person")
                            activity.followerarr!!.add(tool)
                        }
                        // A new adapter is set even when one exists, which redraws the grid from
                        // its first row. An empty result removes the adapter, and no_txt is left
                        // as it was.
                        if (activity.followerarr!!.size > 0) {
                            val adapter = activity.MyGvAdapter_c()
                            activity.gv_voice_note!!.adapter = adapter
                        } else {
                            activity.gv_voice_note!!.adapter = null
                        }
                    }
                } else {
                    activity.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                activity.closeLoader()
            }
            activity.closeLoader()
        }

        private fun followerSearchError(activity: PublishStoryActivity, error: VolleyError) {
            if (error is TimeoutError || error is NoConnectionError) {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.nointernetmsg),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.servererrormsg),
                    Toast.LENGTH_LONG
                ).show()
            }
            activity.closeLoader()
        }

        private fun onBusinessDialogDismiss(d: Dialog, v: View) { d.dismiss() }
        /**
         * Applies the confirmed business choice. Each pass of the loop overwrites
         * businessOwnerEmailId and the rd_business label, so with several entries the last one
         * wins. With the single entry that onBusinessPopupItemClick leaves, that is the chosen
         * business. An empty list leaves both untouched, and dialogBusiness must already exist
         * because it is dismissed at the end.
         */
        @JvmStatic
        fun onBusinessConfirmClick(
            d: Dialog, selectedBusinessArr: ArrayList<BusinessOwnerList>,
            activity: PublishStoryActivity, v: View
        ) {
            d.dismiss()
            for (i in selectedBusinessArr.indices) {
                activity.businessOwnerEmailId = selectedBusinessArr[i].business_owner_email
                // The business radio is relabelled with the brand name, or with the owner's name
                // when the brand name is an empty string.
                if (selectedBusinessArr[i].brand_name != "") {
                    activity.rd_business!!.text = selectedBusinessArr[i].brand_name
                } else {
                    activity.rd_business!!.text = selectedBusinessArr[i].business_owner_name
                }
                Log.e("businessOwnerEmailId", "businessOwnerEmailId>>" + activity.businessOwnerEmailId)
            }
            activity.dialogBusiness!!.dismiss()
        }

        // Shows and re-enables every editable part of the story form
        private fun showEditableStoryViews(
            publishStoryActivity: PublishStoryActivity,
            view: View?,
        ) {
            // The PDF delete control comes back only while the view_file link is on screen, which
            // SetAllfields sets up for a file already stored with the story.
            if (publishStoryActivity.view_file!!.visibility == View.VISIBLE) {
                publishStoryActivity.pdf_delete!!.visibility = View.VISIBLE
            } else {
                publishStoryActivity.pdf_delete!!.visibility = View.GONE
            }
            publishStoryActivity.txt_counter!!.visibility = View.VISIBLE
            publishStoryActivity.add_img_txt!!.visibility = View.VISIBLE
            publishStoryActivity.btn_add_image!!.visibility = View.VISIBLE
            publishStoryActivity.noimg_txt!!.visibility = View.GONE
            publishStoryActivity.notag_txt!!.visibility = View.GONE
            publishStoryActivity.no_pdf_file!!.visibility = View.GONE
            publishStoryActivity.behind_stry__txt!!.visibility = View.GONE
            publishStoryActivity.ed_behindstory!!.visibility = View.VISIBLE
            publishStoryActivity.card_behindstory!!.visibility = View.VISIBLE
            publishStoryActivity.rd_grp_story_is!!.visibility = View.VISIBLE
            publishStoryActivity.stry_is_by_txt!!.visibility = View.VISIBLE
            publishStoryActivity.ed_story_me!!.visibility = View.VISIBLE
            publishStoryActivity.stry_is_txt!!.text =
                publishStoryActivity.resources.getString(R.string.storyis)
            publishStoryActivity.rdg_every!!.visibility = View.VISIBLE
            publishStoryActivity.stry_sut_txt!!.text =
                publishStoryActivity.resources.getString(R.string.storysutablemsg)
            publishStoryActivity.rdg_pub!!.visibility = View.VISIBLE
            publishStoryActivity.privacy_txt!!.text =
                publishStoryActivity.resources.getString(R.string.privacystatusmsg)
            publishStoryActivity.nosummary_txt!!.visibility = View.GONE
            publishStoryActivity.ed_summary!!.visibility = View.VISIBLE
            publishStoryActivity.card_summary!!.visibility = View.VISIBLE
            publishStoryActivity.txt_add_file!!.text =
                publishStoryActivity.resources.getString(R.string.textfile)
            publishStoryActivity.txt_attachfile!!.visibility = View.VISIBLE
            // Clearing flagdisable unlocks the cover radios, descriptions, remove buttons and tag
            // crosses, which all check it when clicked or bound.
            publishStoryActivity.flagdisable = false
            publishStoryActivity.ack_lay!!.visibility = View.VISIBLE
            publishStoryActivity.ed_summary!!.isEnabled = true
            publishStoryActivity.rd_adult!!.isEnabled = true
            publishStoryActivity.rd_teen!!.isEnabled = true
            publishStoryActivity.rd_everybody!!.isEnabled = true
            publishStoryActivity.acklay!!.visibility = View.VISIBLE
            publishStoryActivity.fictionlay!!.visibility = View.VISIBLE
            publishStoryActivity.cardfictionlay!!.visibility = View.VISIBLE
            publishStoryActivity.readoutlay!!.visibility = View.VISIBLE
            publishStoryActivity.ed_behindstory!!.isEnabled = true
            publishStoryActivity.et_tags!!.isEnabled = true
            publishStoryActivity.btn_add_image!!.isClickable = true
            // The preview button bar (btn2lay) is swapped back for the editing bar (btn1lay), the
            // reverse of Disableclicksforpreview.
            publishStoryActivity.btn2lay!!.visibility = View.GONE
            publishStoryActivity.btn1lay!!.visibility = View.VISIBLE
            publishStoryActivity.ack!!.text =
                publishStoryActivity.resources.getString(R.string.ackcontibution)
            publishStoryActivity.et_tags!!.isEnabled = true
            publishStoryActivity.et_tags!!.visibility = View.VISIBLE
            publishStoryActivity.card_tags!!.visibility = View.VISIBLE
            publishStoryActivity.lv_add_image!!.visibility = View.VISIBLE
            // A new adapter makes every image row bind again with flagdisable false, so the cover
            // radios and description fields become enabled.
            publishStoryActivity.lv_add_image!!.adapter = publishStoryActivity.MyAdapterAddImage()
            publishStoryActivity.seleted_img_lay!!.visibility = View.GONE
            publishStoryActivity.makecoverlay!!.visibility = View.GONE
        }

        /**
         * Removing the PDF empties myPdfPath and the pdf_path text. uploadFile then sends no
         * story_file part, and after a successful save onPostExecute sees the empty pdf_path and
         * calls DeletePdf.
         */
        private fun clearPdfPath(publishStoryActivity: PublishStoryActivity, view: View?) {
            publishStoryActivity.myPdfPath = ""
            publishStoryActivity.view_file!!.visibility = View.GONE
            publishStoryActivity.pdf_delete!!.visibility = View.GONE
            publishStoryActivity.pdf_path!!.text = publishStoryActivity.myPdfPath
        }

        /**
         * Choosing public hides the follower grid and empties followersIds. selFollowers keeps its
         * ids, but uploadFile sends an empty private_story_follower_ids whenever rd_private is not
         * checked.
         */
        private fun clearFollowers(publishStoryActivity: PublishStoryActivity, view: View?) {
            if (publishStoryActivity.grd_follower!!
                    .visibility == View.VISIBLE
            ) publishStoryActivity.grd_follower!!.visibility = View.GONE
            publishStoryActivity.followersIds = ""
        }

        /**
         * Choosing private starts follower selection for the current story. Circle selections are
         * cleared, while selFollowers keeps the followers already chosen, so they stay ticked.
         * page_no_followlist_circle is set to 1 to match the page requested, so the scroll
         * listener asks for page 2 next.
         */
        private fun onCircleFollowerClick(
            publishStoryActivity: PublishStoryActivity,
            view: View?,
        ) {
            publishStoryActivity.share_story_id = publishStoryActivity.dName1!![publishStoryActivity.posi].story_id
            publishStoryActivity.selFollowerscircle?.clear()
            publishStoryActivity.selfollower_fromcircle?.clear()
            publishStoryActivity.OpenLoader(publishStoryActivity)
            publishStoryActivity.page_no_followlist_circle = 1
            publishStoryActivity.GetFollowerlist_forcircle("1")
        }

        /**
         * businessarr is cleared before getBusinessList appends the fetched owners, so opening the
         * business option twice does not list each business twice.
         */
        private fun onBusinessClick(
            publishStoryActivity: PublishStoryActivity,
            view: View?,
        ) {
            publishStoryActivity.share_story_id = publishStoryActivity.dName1!![publishStoryActivity.posi].story_id
            publishStoryActivity.OpenLoader(publishStoryActivity)
            publishStoryActivity.businessarr!!.clear()
            publishStoryActivity.getBusinessList()
        }

        /**
         * Enables the translator name field only while its checkbox is ticked. setOrigEnabled and
         * setPublicationEnabled do the same for the adopted name and the publication name.
         */
        private fun setTranslationEnabled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            publishStoryActivity.txt_translation_me!!.isEnabled = isChecked
        }

        private fun setOrigEnabled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            publishStoryActivity.txt_orig_me!!.isEnabled = isChecked
        }

        private fun setPublicationEnabled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            publishStoryActivity.txt_publication_me!!.isEnabled = isChecked
        }

        fun onTranslationToggled(
            publishStoryActivity: PublishStoryActivity,
            compoundButton: CompoundButton?,
            isChecked: Boolean,
        ) {
            setTranslationEnabled(publishStoryActivity, compoundButton, isChecked)
        }

        /**
         * Reopens the business popup with an empty banner path and the given logo base path.
         */
        fun handleBusinessPopupClick(
            publishStoryActivity: PublishStoryActivity,
            businessOwnerLogoPath: String,
            view: View,
        ) {
            publishStoryActivity.getBusinessPopup("", businessOwnerLogoPath)
        }

		/**
		 * Handles the reply to get_selefollower_details. The chosen followers' details are parsed
		 * into a fresh arr_foll_details, and when there is at least one, dialog_circle_confirm
		 * shows them for a last check. Three ids sent and three entries returned give a dialog
		 * with three rows. An empty list opens nothing and only closes the loader.
		 */
		private fun handleSelefollowerDetails(activity: PublishStoryActivity, response: String) {
			try {
				val jobj = JSONObject(response)
				val success = jobj.getString("success")
				// A blocked user here also sets AppData.blocked before being sent to login with
				// preferences cleared, as in the success "1" branch below.
				if (jobj.getString("success") == "0") {
					val blocked =
						jobj.getString("blocked")
					if (blocked == "Y") {
						AppData.blocked = true
						activity.startActivity(
							Intent(
								activity,
								LoginActivity::class.java
							)
						)
						activity.finish()
						AppPreferences.getInstance().clearAppPrefernces()
					}
				}

				 
				if (success == "1") {
					val blocked =
						jobj.getString("blocked")
					if (blocked == "Y") {
						AppData.blocked = true
						activity.startActivity(
							Intent(
								activity,
								LoginActivity::class.java
							)
						)
						activity.finish()
						AppPreferences.getInstance().clearAppPrefernces()
					} else {
						// A new list is made for every reply, so pressing Next twice does not show
						// the same followers twice in the confirm dialog.
						activity.arr_foll_details= ArrayList()
						val followers =
							jobj.getJSONArray("followers_listing")
						for (i in 0 until followers.length()) {
							val FollMainlesson =
								CircleInnerFolModel()

							FollMainlesson.follower_id = followers.getJSONObject(i).getString("follower_id")
							FollMainlesson.follower_name = followers.getJSONObject(i).getString("follower_name")
							FollMainlesson.short_name = followers.getJSONObject(i).getString("short_name")
							FollMainlesson.background_color_code = followers.getJSONObject(i).getString("background_color_code")
							FollMainlesson.foreground_color_code = followers.getJSONObject(i).getString("foreground_color_code")
							FollMainlesson.follower_email = followers.getJSONObject(i).getString("follower_email")
							FollMainlesson.profile_photo = followers.getJSONObject(i).getString("profile_photo")
							activity.arr_foll_details!!.add(FollMainlesson)
						}
						// dialog_circle_confirm binds MyCircleConfirmAdp to arr_foll_details, so
						// it is opened only after the list is complete.
						if (activity.arr_foll_details != null) {
							if (activity.arr_foll_details!!.size > 0) {
								activity.dialog_circle_confirm()
								 
								activity.closeLoader()
							}
						}
					}
				}
				else {
					// A success value other than "1" closes the loader without opening a dialog.
					activity.closeLoader()
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			}
			 
			// closeLoader runs here on every path, including after a JSONException that the catch
			// only prints.
			activity.closeLoader()
		}

		/**
		 * The loader is closed first. Timeouts and lost connections get the no-internet text, and
		 * other errors get the server text.
		 */
		private fun handleSelefollowerError(activity: PublishStoryActivity, error: VolleyError) {
			activity.closeLoader()
			var errormsg: String
			errormsg = if (error is TimeoutError || error is NoConnectionError) {
				activity.resources.getString(R.string.nointernetmsg)
			} else {
				activity.resources
					.getString(R.string.servererrormsg)
			}
			Toast.makeText(activity,errormsg,Toast.LENGTH_LONG).show()

		}

		// Removes the story image at pos from the list and remembers its id for deletion
		@JvmStatic
		fun onRemoveImageClick(popup: PopupWindow, activity: PublishStoryActivity, pos: Int, view: View) {
			// The popup closes first, so it is gone even if the removal below throws and is only
			// printed.
			popup.dismiss()
			try {
				var removedModel = Inner_storyimages_model()
				removedModel = activity.imgFilePathArray!![pos]
				// Images added on this screen get only an image_name in setCapturedImage, so only
				// images that came from the server have an id to queue for DeleteImages.
				val imgid_to_delete = removedModel.image_id
				if (imgid_to_delete != null && imgid_to_delete != "") {
					activity.Arrdeletedimgids!!.add(imgid_to_delete)
				}

				// The three lists are removed from at the same index to keep them aligned.
				// desc_changed and cover_changed start with thirty entries, so they are longer
				// than the image list. With images [A,B,C] and pos 1, the image list becomes [A,C]
				// and the description slot of C moves from index 2 to index 1.
				activity.imgFilePathArray!!.removeAt(pos)
				activity.desc_changed.removeAt(pos)
				activity.cover_changed.removeAt(pos)
				// A new adapter redraws every row with its new index. The list height is
				// recomputed because the list is sized to its rows inside the scroll view.
				activity.lv_add_image!!.adapter = activity.MyAdapterAddImage()
				activity.justifyListViewHeightBasedOnChildren(activity.lv_add_image!!)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * Shows the circle explanation in a popup under the tapped info icon.
		 */
		private fun handleCircleInfoClick(activity: PublishStoryActivity, view: View) {
			val circleInfo = activity.resources.getString(R.string.circle_info)
			activity.ShowInfoPopupWindow(view, circleInfo)
		}

		// Closes the follower dialog and falls back to the public option
		private fun handleFollowerDialogClose(activity: PublishStoryActivity, view: View) {
			activity.followerDialog!!.dismiss()
			activity.rd_private!!.isChecked = false
			activity.rd_business!!.isChecked = false
			activity.rd_public!!.isChecked = true
		}

		/**
		 * Switches the follower dialog to the frequent tab. The search watcher and scroll listener
		 * check flagTab 0. Page "0" with an empty key makes get_my_frequent_followers_c open the
		 * loader.
		 */
		@JvmStatic
		fun onFrequentTabClick(
			activity: PublishStoryActivity,
			et_search_voice_note: EditText,
			tv_frequent_tab: LinearLayout,
			tv_circle_tab: LinearLayout,
			tv_search_tab: LinearLayout,
			iv_frequent_arrow: ImageView,
			iv_circle_arrow: ImageView,
			iv_search_arrow: ImageView,
			view: View
		) {
			activity.circle_info_txt!!.visibility = View.GONE
			activity.flagTab = 0
			et_search_voice_note.visibility = View.VISIBLE
			// Here only the frequent tab's background is made transparent; the other two tabs are
			// set to white.
			tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT)
			tv_circle_tab.setBackgroundColor(activity.resources.getColor(R.color.white))
			tv_search_tab.setBackgroundColor(activity.resources.getColor(R.color.white))
			iv_frequent_arrow.visibility = View.VISIBLE
			iv_circle_arrow.visibility = View.INVISIBLE
			iv_search_arrow.visibility = View.INVISIBLE
			activity.get_my_frequent_followers_c("0", "")
		}

        /**
         * Switches to the circle tab. flagTab 1 makes the search field filter circles locally
         * through MyCirclelistAdp_new.filter, and the circle info icon becomes visible. Tab
         * backgrounds are not changed here.
         */
        @JvmStatic
        fun onCircleFollowerTabClick(activity: PublishStoryActivity, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout,
                                     searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) {
            activity.circle_info_txt!!.visibility = View.VISIBLE
            activity.flagTab = 1
            search.visibility = View.VISIBLE
            frequentArrow.visibility = View.INVISIBLE
            circleArrow.visibility = View.VISIBLE
            searchArrow.visibility = View.INVISIBLE
            activity.get_my_circle_list_c()
        }

        /**
         * Switches to the search tab and reloads the followers listing from page 1. The loader
         * stays open until the reply or error handler closes it.
         */
        @JvmStatic
        fun onCircleFollowerSelectDialogClick(activity: PublishStoryActivity, search: EditText, frequentTab: LinearLayout, circleTab: LinearLayout,
                                              searchTab: LinearLayout, frequentArrow: ImageView, circleArrow: ImageView, searchArrow: ImageView, view: View) {
            activity.circle_info_txt!!.visibility = View.GONE
            activity.flagTab = 2
            search.visibility = View.VISIBLE
            frequentArrow.visibility = View.INVISIBLE
            circleArrow.visibility = View.INVISIBLE
            searchArrow.visibility = View.VISIBLE
            activity.page_no_followlist_circle = 1
            activity.OpenLoader(activity)
            activity.GetFollowerlist_forcircle(activity.page_no_followlist_circle.toString())
        }

        // The cross of a tag row removes that tag while the form is editable.
        @JvmStatic
        fun onTagItemClick(activity: PublishStoryActivity, position: Int, view: View) {
            // While the form is locked for preview the cross does nothing. A new adapter is set so
            // every chip binds again with its new position after the removal.
            if (!activity.flagdisable) {
                activity.tagList!!.removeAt(position)
                activity.rv_tags!!.adapter = activity.MyRecyclerAdapter()
            }
        }

        // A circle row toggles the circle and its members; the row holds its tick.
        @JvmStatic
        fun onCircleItemClick(activity: PublishStoryActivity, position: Int, view: View) =
            toggleCircleSelection(activity, position, view.findViewById(R.id.iv_genre_tick), view)

        /**
         * Forwards the multipart entity's byte count to the running upload task, which turns it
         * into a percentage.
         */
        @JvmStatic
        fun onUploadProgressUpdate(task: SavePublishToServer, activity: PublishStoryActivity, num: Long) = task.onTransferred(num)

        /**
         * Runs the draft-saving checks of onSaveClick.
         */
        @JvmStatic
        fun handleEventClick(activity: PublishStoryActivity, view: View) {
            activity.onSaveClick(view)
        }

        /**
         * Enables the publication name with its checkbox, as setOrigEnabled and
         * setTranslationEnabled do for the other two names.
         */
        @JvmStatic
        fun onToggleChanged(
            activity: PublishStoryActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            setPublicationEnabled(activity, button, isChecked)
        }

        @JvmStatic
        fun openCircleFollowerDialog(activity: PublishStoryActivity, view: View) {
            activity.opencircle_follower_SelectDialog()
        }

        /**
         * Passes the browse menu's chosen item to browseMenuItemHandler, which picks the action by
         * title.
         */
        @JvmStatic
        fun onBrowseMenuItemClick(activity: PublishStoryActivity, item: MenuItem): Boolean {
            return activity.browseMenuItemHandler(item)
        }

        /**
         * Done in the circle confirm dialog: at least one follower is required, their ids are
         * joined with commas and the count is shown beside the private option.
         */
        @JvmStatic
        fun confirmCircleDialog(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            // Needs at least one chosen follower. On success the follower grid is redrawn and d3
            // is closed, so the form shows the count, e.g. "(3)" for three ids.
            if (activity.selFollowers != null && activity.selFollowers!!.size > 0) {
                dialog.dismiss()
                // ["5","9","12"] gives "5,9,12". Unlike the Next button of the follower dialog,
                // this does not remove duplicates.
                activity.followersIds = activity.selFollowers!!.joinToString(",")
                (activity.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                activity.d3?.dismiss()
                activity.txt_followers_count!!.visibility = View.VISIBLE
                activity.txt_followers_count!!.text = "(" + activity.selFollowers!!.size + ")"
            } else {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Closes the circle confirm dialog and redraws the grid behind it.
        @JvmStatic
        fun onCircleConfirmClick(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            // The cast allows a null adapter, so a grid without an adapter is left alone.
            dialog.dismiss()
            (activity.gv_voice_note!!.adapter as BaseAdapter?)?.notifyDataSetChanged()
        }

        // Done and close in the circle members dialog both close it and redraw the circle grid.
        @JvmStatic
        fun onCircleMembersDoneClick(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            onCircleConfirmClick(dialog, activity, view)
        }

        @JvmStatic
        fun onCircleMembersCloseClick(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            onCircleConfirmClick(dialog, activity, view)
        }

        // Camera choice of the image source dialog.
        @JvmStatic
        fun onImageSourceDialogClick(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            activity.captureAndSavePhoto()
            dialog.dismiss()
        }

        // Gallery choice of the image source dialog.
        @JvmStatic
        fun forwardOpenImageSourceDialog(dialog: Dialog, activity: PublishStoryActivity, view: View) {
            activity.openGalleryToLoadImage()
            dialog.dismiss()
        }

        /**
         * Two overloads share this name: with the activity, the warning closes the whole screen;
         * without it, the warning only closes itself.
         */
        @JvmStatic
        fun onImageResolutionWarningClick(dialog: Dialog, activity: PublishStoryActivity, view: View) =
            imageResolutionWarningExit(activity, dialog, view)

        @JvmStatic
        fun onImageResolutionWarningClick(dialog: Dialog, view: View) =
            imageResolutionWarningDismiss(dialog, view)

        /**
         * Only dismisses the business confirm dialog passed in.
         */
        @JvmStatic
        fun onBusinessDialogConfirmClick(dialog: Dialog, view: View) = onBusinessDialogDismiss(dialog, view)

        /**
         * Send in the business popup: the business marked in the grid becomes the selection and
         * the confirm dialog shows it.
         */
        @JvmStatic
        fun onBusinessPopupItemClick(activity: PublishStoryActivity, businessOwnerLogoPath: String, view: View) {
            // The grid's item click sets set_state 1 on the clicked business and 0 on the rest.
            // After a click one entry matches and the confirm dialog opens for it; with nothing
            // marked, no dialog opens.
            for (business in activity.businessarr!!) {
                if (business.set_state == 1) {
                    activity.selectedBusinessArr!!.clear()
                    activity.selectedBusinessArr!!.add(business)
                    activity.dialog_business_confirm(businessOwnerLogoPath, activity.selectedBusinessArr)
                }
            }
        }

        @JvmStatic
        fun onPickiTStartClick(activity: PublishStoryActivity, view: View) = pickiTStartBody(activity, view)

        @JvmStatic
        fun onBusinessPopupClick(activity: PublishStoryActivity, view: View) = onBusinessClick(activity, view)

        @JvmStatic
        fun onFollowerSelectClick(activity: PublishStoryActivity, view: View) = activity.opencircle_follower_SelectDialog()

        @JvmStatic
        fun onCircleFollowerSelectClick(activity: PublishStoryActivity, view: View) = onCircleFollowerClick(activity, view)

        @JvmStatic
        fun onAddImageInfoButtonClick(activity: PublishStoryActivity, view: View) = activity.onAddImageInfoClick(activity, view)

        @JvmStatic
        fun onAttachFileClick(activity: PublishStoryActivity, view: View) = activity.onBrowseClick(activity, view)

        @JvmStatic
        fun onBackArrowClick(activity: PublishStoryActivity, view: View) = activity.onBackClick(activity, view)

        @JvmStatic
        fun onAddImageButtonClick(activity: PublishStoryActivity, view: View) = activity.onImageClick(view)

        /**
         * The publish button leads to the preview, not straight to the upload; the upload starts
         * from onConfirmClick or onSaveClick.
         */
        @JvmStatic
        fun onPublishButtonClick(activity: PublishStoryActivity, view: View) = activity.onPreviewClick(view)

        /**
         * Confirm publishes: onConfirmClick sets flagconfirm and starts SavePublishToServer
         * without repeating the preview checks.
         */
        @JvmStatic
        fun onConfirmButtonClick(activity: PublishStoryActivity, view: View) = activity.onConfirmClick(view)

        /**
         * Edit unlocks the previewed form through showEditableStoryViews.
         */
        @JvmStatic
        fun onEditButtonClick(activity: PublishStoryActivity, view: View) = showEditableStoryViews(activity, view)

        @JvmStatic
        fun onActionViewClick(activity: PublishStoryActivity, view: View) = activity.onInfoClick(view)

        @JvmStatic
        fun onPdfDeleteClick(activity: PublishStoryActivity, view: View) = clearPdfPath(activity, view)

        /**
         * The public radio clears the chosen follower ids. The private radio starts follower
         * selection and the business radio loads the business list.
         */
        @JvmStatic
        fun onPublicRadioClick(activity: PublishStoryActivity, view: View) = clearFollowers(activity, view)

        @JvmStatic
        fun onPrivateRadioClick(activity: PublishStoryActivity, view: View) = onCircleFollowerClick(activity, view)

        @JvmStatic
        fun onBusinessRadioClick(activity: PublishStoryActivity, view: View) = onBusinessClick(activity, view)

        /**
         * The PDF link opens either the picked local file or the stored file path, as
         * onPdfPreviewClick decides.
         */
        @JvmStatic
        fun forwardEditClick(activity: PublishStoryActivity, view: View) = activity.onPdfPreviewClick(view)

        @JvmStatic
        fun onOriginalCheckedChanged(activity: PublishStoryActivity, button: CompoundButton, isChecked: Boolean) =
            setOrigEnabled(activity, button, isChecked)

        @JvmStatic
        fun onSwitchCheckedChanged(activity: PublishStoryActivity, button: CompoundButton, isChecked: Boolean) =
            setTranslationEnabled(activity, button, isChecked)

        /**
         * The tag field's Done key is handled by onTagEditorAction.
         */
        @JvmStatic
        fun handleEditorAction(activity: PublishStoryActivity, view: TextView, actionId: Int, event: KeyEvent?): Boolean =
            activity.onTagEditorAction(view, actionId, event)

        /**
         * Called with the page number the request was sent for, so circleFollowersResponse knows
         * whether to replace or append.
         */
        @JvmStatic
        fun forwardFollowerListForCircle(activity: PublishStoryActivity, pageno: String, response: String) =
            circleFollowersResponse(activity, pageno, response)

        @JvmStatic
        fun forwardDeletePdf(activity: PublishStoryActivity, response: String) = deletePdfResponse(activity, response)

        @JvmStatic
        fun onDeleteImagesResult(activity: PublishStoryActivity, response: String) = deleteImagesResponse(activity, response)

        @JvmStatic
        fun onFollowerSearchLoaded(activity: PublishStoryActivity, response: String) = followerSearchResponse(activity, response)

        @JvmStatic
        fun onFollowerDetailsResponse(activity: PublishStoryActivity, response: String) =
            handleSelefollowerDetails(activity, response)

        @JvmStatic
        fun onPdfDeleteError(activity: PublishStoryActivity, error: VolleyError) = deletePdfError(activity, error)

        /**
         * The prefilled-follower, circle list and frequent-follower errors share showVolleyError,
         * which closes the loader before showing the message.
         */
        @JvmStatic
        fun onPrefiledFollowersError(activity: PublishStoryActivity, error: VolleyError) = showVolleyError(activity, error)

        @JvmStatic
        fun onCircleListError(activity: PublishStoryActivity, error: VolleyError) = showVolleyError(activity, error)

        @JvmStatic
        fun onFrequentFollowersError(activity: PublishStoryActivity, error: VolleyError) = showVolleyError(activity, error)

        @JvmStatic
        fun onSelectedFollowerError(activity: PublishStoryActivity, error: VolleyError) = handleSelefollowerError(activity, error)

        @JvmStatic
        fun onImageDeleteError(activity: PublishStoryActivity, error: VolleyError) = deleteImagesError(activity, error)

        @JvmStatic
        fun onFollowerListError(activity: PublishStoryActivity, e: VolleyError) {
            followerSearchError(activity, e)
        }

        /**
         * Sends a blocked account back to login: with success "0" it also sets AppData.blocked and
         * clears the preferences. Returns true when the screen must stop.
         */
        private fun blockedReply(activity: PublishStoryActivity, jobj: JSONObject): Boolean {
            // Returns false at once for any blocked value other than "Y" and leaves the caller to
            // read "success". A reply {"success":"1","blocked":"Y"} goes to login and returns
            // true. A reply without "blocked" throws JSONException to the caller's catch.
            if (jobj.getString("blocked") != "Y") return false
            if (jobj.getString("success") == "0") AppData.blocked = true
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
            AppPreferences.getInstance().clearAppPrefernces()
            return true
        }

        /**
         * One page of frequent followers for the follower dialog. Index "0" starts a fresh list;
         * later pages are appended and the grid redrawn.
         */
        @JvmStatic
        fun onFrequentFollowersResponse(
            activity: PublishStoryActivity,
            pageno: String,
            response: String
        ) {
            // The dialog's progress bar is hidden before parsing, so it goes away even on a
            // malformed reply.
            activity.vn_pb_loading?.visibility = View.GONE
            try {
                val jobj = JSONObject(response)
                // blockedReply runs first, so a blocked account never fills the grid. A success
                // value other than "1" changes nothing but the loader.
                if (!blockedReply(activity, jobj) && jobj.getString("success") == "1") {
                    // For example, page "0" with 12 followers gives 12 rows under a new adapter,
                    // and a following page of 5 makes 17 rows and notifies the existing adapter.
                    if (activity.followerarr == null || pageno == "0") activity.followerarr = ArrayList()
                    val frequent = jobj.getJSONArray("frequent_followers")
                    for (i in 0 until frequent.length()) {
                        val followerJson = frequent.getJSONObject(i)
                        val gm = Getfollowermodel()
                        gm.following_id = followerJson.getString("follower_id")
                        gm.following_email = followerJson.getString("follower_email")
                        gm.following_name = followerJson.getString("follower_name")
                        gm.background_color_code = followerJson.getString("background_color_code")
                        gm.foreground_color_code = followerJson.getString("foreground_color_code")
                        gm.profile_photo = followerJson.getString("profile_photo")
                        gm.short_name = followerJson.getString("short_name")
                        gm.blocked = followerJson.getString("blocked")
                        activity.followerarr!!.add(gm)
                    }
                    if (activity.followerarr!!.size > 0) {
                        activity.no_txt?.visibility = View.GONE
                        // Replacing the adapter redraws the grid from its first row. Later pages
                        // keep the current adapter, and the cast to BaseAdapter needs one to be
                        // set.
                        if (pageno == "0") activity.gv_voice_note!!.adapter = activity.MyGvAdapter_c()
                        else (activity.gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                    } else {
                        activity.gv_voice_note!!.adapter = null
                        activity.no_txt?.text = activity.resources.getString(R.string.nofrequentfollowermsg)
                        activity.no_txt?.visibility = View.VISIBLE
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            activity.closeLoader()
        }

        /**
         * The circle tab of the follower dialog: each circle with its non-admin members.
         */
        @JvmStatic
        fun onMyCircleListLoaded(activity: PublishStoryActivity, response: String) {
            try {
                val jobj = JSONObject(response)
                if (!blockedReply(activity, jobj) && jobj.getString("success") == "1") {
                    // Both lists are replaced before the adapter is built, because
                    // MyCirclelistAdp_new's init copies arr_circle_n into arr_circle_backup, which
                    // filter restores from.
                    activity.arr_circle_n = ArrayList()
                    activity.arr_circle_backup = ArrayList()
                    val circleList = jobj.getJSONArray("circle_list")
                    for (i in 0 until circleList.length()) {
                        val circleJson = circleList.getJSONObject(i)
                        val cm = GetCircleModel()
                        cm.circle_id = circleJson.getString("circle_id")
                        cm.circle_name = circleJson.getString("circle_name")
                        cm.group_photo = circleJson.getString("group_photo")
                        val members = circleJson.getJSONArray("follower_details")
                        val arrFolo = ArrayList<CircleInnerFolModel>()
                        for (j in 0 until members.length()) {
                            val memberJson = members.getJSONObject(j)
                            val cfm = CircleInnerFolModel()
                            cfm.follower_id = memberJson.getString("follower_id")
                            cfm.follower_name = memberJson.getString("follower_name")
                            cfm.short_name = memberJson.getString("short_name")
                            cfm.background_color_code = memberJson.getString("background_color_code")
                            cfm.foreground_color_code = memberJson.getString("foreground_color_code")
                            cfm.follower_email = memberJson.getString("follower_email")
                            cfm.profile_photo = memberJson.getString("profile_photo")
                            cfm.is_admin = memberJson.getString("is_admin")
                            // Only non-admin members are listed in the circle
                            if (cfm.is_admin == "N") arrFolo.add(cfm)
                        }
                        cm.follower_details = arrFolo
                        activity.arr_circle_n!!.add(cm)
                    }
                    // An empty circle list clears the grid and shows the no-circle message
                    // instead.
                    if (activity.arr_circle_n!!.size > 0) {
                        activity.no_txt?.visibility = View.GONE
                        activity.gv_voice_note!!.adapter = activity.MyCirclelistAdp_new()
                    } else {
                        activity.gv_voice_note!!.adapter = null
                        activity.no_txt?.visibility = View.VISIBLE
                        activity.no_txt?.text = activity.resources.getString(R.string.nocirclemsg)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            activity.closeLoader()
        }

        /**
         * Cards of the followers a story was already shared with: they become the selection.
         */
        @JvmStatic
        fun onPrefiledFollowersResponse(activity: PublishStoryActivity, response: String) {
            try {
                val jobj = JSONObject(response)
                if (!blockedReply(activity, jobj) && jobj.getString("success") == "1") {
                    val followers = jobj.getJSONArray("followers_listing")
                    // The selection becomes exactly the ids the server returned and replaces any
                    // earlier ticks. Three entries show "(3)" beside the private option.
                    activity.selFollowers = ArrayList()
                    for (i in 0 until followers.length()) {
                        activity.selFollowers!!.add(followers.getJSONObject(i).getString("follower_id"))
                    }
                    activity.txt_followers_count!!.visibility = View.VISIBLE
                    activity.txt_followers_count!!.text = "(" + activity.selFollowers!!.size + ")"
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            activity.closeLoader()
        }

        /**
         * Shared error handler: the loader is closed first, then timeouts and lost connections
         * show the no-internet text and anything else shows the server text.
         */
        private fun showVolleyError(activity: PublishStoryActivity, error: VolleyError) {
            activity.closeLoader()
            val msg = if (error is TimeoutError || error is NoConnectionError) R.string.nointernetmsg else R.string.servererrormsg
            Toast.makeText(activity, activity.resources.getString(msg), Toast.LENGTH_LONG).show()
        }

        /**
         * The cover radio button of an image row: that row becomes the one cover.
         */
        @JvmStatic
        fun onCoverCheckClick(activity: PublishStoryActivity, rbCheck: RadioButton, i: Int, view: View) {
            // During preview the radio is disabled instead of changing the cover.
            if (!activity.flagdisable) {
                rbCheck.isEnabled = true
                for (t in 0..activity.imgFilePathArray!!.size + 1) activity.cover_changed.add(t, "N")
                activity.cover_changed.removeAt(i)
                activity.cover_changed[i] = "Y"
                (activity.lv_add_image!!.adapter as BaseAdapter).notifyDataSetChanged()
            } else {
                rbCheck.isEnabled = false
            }
        }

        /**
         * The reply to the search-index update is only checked for being JSON; nothing in the form
         * depends on it.
         */
        private fun updateStorySearchSuccess(response: String) {
            try {
                JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Errors of the search-index update are only logged.
         */
        private fun updateStorySearchError(error: VolleyError) {
            Log.e("error", error.toString())
        }

        private fun imageResolutionWarningDismiss(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Closes the whole screen from the resolution warning; finish runs before the dialog is
         * dismissed.
         */
        private fun imageResolutionWarningExit(
            activity: PublishStoryActivity,
            dialog: Dialog,
            view: View
        ) {
            activity.finish()
            dialog.dismiss()
        }


        /**
         * Copies the tapped circle's members into a fresh arr_members, which MyCircleDetailsAdp
         * reads, and then shows them in dialog_circle_members.
         */
        private fun showCircleMembers(activity: PublishStoryActivity?, position: Int, v: View?) {
            activity!!.arr_members = ArrayList()
            activity.arr_members!!.addAll(activity.arr_circle_n!!.get(position).getFollower_details())
            activity.dialog_circle_members()
        }

        /**
         * Toggles a whole circle, taking the row's tick as the current state. Ticking adds the
         * circle id to selFollowerscircle, and every member id except the current user's to
         * selfollower_fromcircle and selFollowers. Unticking removes the circle id and one
         * occurrence of each member id. Circle C with members u1 (the current user) and u2 adds
         * "C" and "u2"; unticking removes "C" and "u2", and u1 is absent to begin with.
         */
        private fun toggleCircleSelection(activity: PublishStoryActivity?, index: Int, iv_genre_tick: ImageView?, v: View?) {
            // Marks that the follower choice changed; the Next button of the follower dialog
            // clears the mark.
            activity!!.chnagefollow = true
            if (iv_genre_tick!!.visibility == View.VISIBLE) {
                iv_genre_tick.visibility = View.INVISIBLE
                for (i in activity.selFollowerscircle!!.indices) {
                    if (activity.selFollowerscircle!!.get(i) == activity.arr_circle_n!!.get(index).getCircle_id()) {
                        activity.selFollowerscircle!!.removeAt(i)
                        for (m in activity.arr_circle_n!!.get(index).getFollower_details().indices) {

                            activity.selfollower_fromcircle!!.remove(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                            activity.selFollowers!!.remove(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                        }
                        // Stops once the circle id is removed, since the index range was fixed
                        // before the list shrank.
                        break
                    }
                }
            } else {
                iv_genre_tick.visibility = View.VISIBLE
                activity.selFollowerscircle!!.add(activity.arr_circle_n!!.get(index).getCircle_id())
                for (m in activity.arr_circle_n!!.get(index).getFollower_details().indices) {
                    // The current user's own id is not added from a circle, so sharing with one's
                    // own circle leaves oneself out.
                    if (AppPreferences.getInstance()!!.getuser_id() != activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id()) {
                        activity.selfollower_fromcircle!!.add(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                        activity.selFollowers!!.add(activity.arr_circle_n!!.get(index).getFollower_details()[m].getFollower_id())
                    }
                }
            }
        }

    }

    var tv_header_title: TextView? = null
    var iv_back: ImageView? = null
    var save: Button? = null
    var confirm: Button? = null
    var Edit: Button? = null

    var seleted_img_lay: LinearLayout? = null
    var seleted_img: ImageView? = null
    var lv_add_image: ListView? = null
    var des: EditText? = null
    var sel_des: EditText? = null

    var txt_publication_me: EditText? = null
    var txt_translation_me: EditText? = null
    var txt_orig_me: EditText? = null

    /**
     * Images of the story in display and upload order. Index i pairs with desc_changed[i] and
     * cover_changed[i]. SetAllfields replaces this list with the story's storyimages list.
     */
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList()
    /**
     * Server ids of images removed on this screen. After a successful save,
     * Generate_deleted_imagesIDs joins them for DeleteImages.
     */
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    /**
     * After SetAllfields this is the same list object as imgFilePathArray, so its size follows
     * every add and remove.
     */
    var imgarr: ArrayList<Inner_storyimages_model>? = null
    /**
     * Description text per image index, preset with thirty empty entries in onCreate. SetAllfields
     * writes into it with set, each row's TextWatcher writes its own index, and uploadFile sends
     * desc_changed[i] with image i.
     */
    val desc_changed = ArrayList<String>()
    /**
     * Cover flag per image index, "Y" or "N", preset with thirty "N" entries. A "Y" ticks that
     * row's cover radio when the list is drawn.
     */
    val cover_changed = ArrayList<String>()


    /**
     * Comma-joined ids built from Arrdeletedimgids and sent as image_ids.
     */
    var deletd_imageids: String? = null
    var privacy: String? = null
    var imagepath: String? = null
    var imagedes: String? = null
    var readoutlay: LinearLayout? = null
    var acklay: LinearLayout? = null
    var fictionlay: LinearLayout? = null
    var makecoverlay: LinearLayout? = null
    var addimageslay: LinearLayout? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    var btn_publish: Button? = null
    var chk_publish: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null

    var txt_counter: TextView? = null

    var chk_fiction: CheckBox? = null
    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var rd_adult: RadioButton? = null
    var rd_teen: RadioButton? = null
    var rd_everybody: RadioButton? = null
    var card_tags: CardView? = null
    var rv_tags: RecyclerView? = null
    var card_summary: CardView? = null
    var card_behindstory: CardView? = null
    var btn_add_image: Button? = null
    var add_img_txt: TextView? = null
    var ed_summary: EditText? = null

    var ed_story_me: EditText? = null

    var ed_behindstory: EditText? = null

    var sv_publish_story: ScrollView? = null

    var notag_txt: TextView? = null
    var nosummary_txt: TextView? = null

    var behind_stry__txt: TextView? = null

    var stry_is_by_txt: TextView? = null

    var noimg_txt: TextView? = null
    var no_txt: TextView? = null

    var summary_img: ImageView? = null
    var pubstory_info_txt: ImageView? = null
    var addimg_info: ImageView? = null
    var circle_info_txt: ImageView? = null
    var privacy_txt: TextView? = null
    var stry_sut_txt: TextView? = null
    var stry_is_txt: TextView? = null
    var ack: TextView? = null
    var ack_lay: LinearLayout? = null

    var et_tags: EditText? = null

    var rdg_every: RadioGroup? = null
    var rb_check: RadioButton? = null
    var rdg_pub: RadioGroup? = null

    /**
     * Loader dialog made by OpenLoader. Each call replaces it, so closeLoader dismisses only the
     * latest loader.
     */
    var pd: Dialog? = null
    /**
     * The follower selection dialog. opencircle_follower_SelectDialog replaces it, and the reply
     * handlers check isShowing before touching its grid.
     */
    var d3: Dialog? = null
    var origin: String? = null

    var translation: String? = null
    var publising: String? = null

    var raedout: String? = null

    var told: String? = null
    var true_story: String? = null
    var share_story_id: String? = null

    var compressedImage: File? = null

    var age_restriction: String? = null
    var other_media: String? = null
    /**
     * Acknowledgement text built by craeteack, or "" when no contribution line applies.
     * Disableclicksforpreview trims it with !!, so craeteack must run first.
     */
    var Ack: String? = null

    var txt_add_file: TextView? = null
    var pdf_path: TextView? = null
    /**
     * Local path of a newly picked PDF, or "" after removal. uploadFile attaches storyPdfFile only
     * when this is not blank. A PDF already stored with the story is held in pdf_path's text
     * instead.
     */
    var myPdfPath: String? = null
    var pdf_delete: TextView? = null
    var storyPdfFile: File? = null
    /**
     * Tags of the story. Tag entry keeps it to at most 15 tags of at most 20 characters each.
     */
    var tagList: ArrayList<String>? = ArrayList()
    var avi: ProgressBar? = null
    var avi_text_percentage: TextView? = null
    var percentText: TextView? = null

    /**
     * The "The story is ..." sentence that checreadoutstatus builds from the chosen radio and the
     * teller's name.
     */
    var readouttext = ""
    /**
     * Tags joined by gettag and sent as the tags part.
     */
    var tagl = ""

    var progressBar: ProgressDialog? = null

    /**
     * True while the form is locked as a preview; adapters and click handlers read it to refuse
     * changes.
     */
    var flagdisable: Boolean = false

    /**
     * The story being edited, set in SetAllfields. uploadFile takes the title, ids, language and
     * author from it.
     */
    var sm: GetStorylistingmodel? = null

    var model: Inner_storyimages_model? = null

    var strm: Inner_storyimages_model? = null
    private var mdialog: AlertDialog? = null

    /**
     * File path the camera writes to. captureAndSavePhoto also copies it into
     * AppData.imgdirectory, which onActivityResult uses when this field is empty.
     */
    var CURRENT_IMAGE_DIRECTORY = ""
    /**
     * Request codes told apart in onActivityResult: camera, gallery and PDF picker.
     */
    private var REQUEST_CODE = 1
    private var REQUEST_CODE_GALLERY = 2
    var REQUEST_CODE_PDF = 10
    private val ACTIVITY_CHOOSE_FILE = 1

    var pickiT: PickiT? = null

    /**
     * Volley queue shared by the follower, circle and follower-detail requests; onDestroy stops
     * it.
     */
    var requestQueue: RequestQueue? = null

    /**
     * Last values from the grid's onScroll, which onScrollStateChanged reads to tell whether the
     * last row is visible.
     */
    var totalItemCount = 0
    var dialog: Dialog? = null
    var view_file: TextView? = null
    var no_pdf_file: TextView? = null
    var rd_business: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var txt_attachfile: LinearLayout? = null

    /**
     * True when the upload publishes (onConfirmClick) and false when it saves a draft
     * (onSaveClick). It decides story_status and which AppData flag onPostExecute sets.
     */
    var flagconfirm: Boolean = false


    /**
     * Email of the business the story is shared with. It is set when a business row is bound or
     * confirmed, and sent as business_owner_email.
     */
    var businessOwnerEmailId: String? = null
    var fm: Getfollowermodel? = null
    var visibleItemCount: Int = 0
    var firstVisibleItem: Int = 0

    var chnagefollow: Boolean = false

    /**
     * Server id of the story, sent with DeleteImages and DeletePdf.
     */
    var mystoryid: String? = null

    var original: String? = null

    var flag: Int = 0

    /**
     * Index of the story in dName1, read from AppData.pos in onCreate.
     */
    var posi: Int = 0
    var mProgressBar: ProgressBar? = null
    var cardfictionlay: CardView? = null
    /**
     * Byte length of the multipart body, set before the body is sent; onTransferred divides by it
     * to get a percentage.
     */
    var totalSize: Long = 0

    /**
     * Index of the cover image. It is set while binding the checked row, and uploadFile sends
     * cover_img "Y" for that index only.
     */
    var checkposition = 0

    var arr_circle: ArrayList<GetCircleModel>? = null
    /**
     * Circles shown in the circle tab, possibly filtered; arr_circle_backup keeps the full list
     * for filter.
     */
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null

    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null

    /**
     * Details of the chosen followers, shown in the confirm dialog.
     */
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    /**
     * Members of the circle opened from the circle tab.
     */
    var arr_members: ArrayList<CircleInnerFolModel>? = null

    var rd_readout: RadioButton? = null
    var rd_ownwords: RadioButton? = null
    var grd_follower: GridView? = null
    var gv_follower: GridView? = null
    /**
     * Grid inside d3. Its adapter is MyGvAdapter_c on the frequent and search tabs and
     * MyCirclelistAdp_new on the circle tab, and the casts elsewhere rely on this.
     */
    var gv_voice_note: GridView? = null
    /**
     * Story list taken from AppData.dName1; SetAllfields reads entry posi.
     */
    var dName1: ArrayList<GetStorylistingmodel>? = null
    var folloerarr_grid: ArrayList<Getfollowermodel>? = ArrayList()
    /**
     * Comma-joined recipients sent as private_story_follower_ids: follower ids after the follower
     * dialog, or business emails after dialog_business_confirm.
     */
    var followersIds: String = ""
    var circleIds: String = ""
    /**
     * Followers shown on the frequent and search tabs. Replies replace or extend it, and
     * MyGvAdapter_c reads it when drawing.
     */
    var followerarr: ArrayList<Getfollowermodel>? = null
    var pb_loading_down: ProgressBar? = null
    var txt_followers_count: TextView? = null
    var vn_pb_loading: ProgressBar? = null
    /**
     * Active tab of the follower dialog: 0 is frequent, 1 is circle and 2 is search.
     */
    var flagTab = 0

    var rd_grp_story_is: RadioGroup? = null

    private var type_name_filter5: ArrayList<Getfollowermodel> = ArrayList()

    var page_no_followlist = 2


    /**
     * Ids of the ticked circles.
     */
    var selFollowerscircle: ArrayList<String>? = ArrayList()
    /**
     * Member ids added through ticked circles.
     */
    var selfollower_fromcircle: ArrayList<String>? = ArrayList()
    /**
     * All chosen follower ids. It may hold duplicates until the Next button passes it through a
     * set.
     */
    var selFollowers: ArrayList<String>? = ArrayList()

    /**
     * Last page requested from the followers listing. The scroll listener asks for the next page
     * once followerarr holds 20 entries for each page loaded.
     */
    var page_no_followlist_circle = 2
    /**
     * Key of the newest search or frequent-follower request; replies carrying another key are
     * dropped. GetFollowerlist_forcircle sets it to "" on page 1.
     */
    var latestSearchKey: String? = null


    /**
     * Scratch list of one circle's member ids, refilled for each row in
     * MyCirclelistAdp_new.getView.
     */
    var circle_foll_back: ArrayList<String> = ArrayList()


    /**
     * The business selection popup, rebuilt by getBusinessPopup.
     */
    var dialogBusiness: Dialog? = null

    /**
     * Businesses fetched by getBusinessList; set_state 1 marks the chosen one.
     */
    var businessarr: ArrayList<BusinessOwnerList>? = ArrayList()
    /**
     * Businesses collected from businessarr for the confirm dialog.
     */
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = ArrayList()

    var gv_business: GridView? = null
    var iv_business_close: ImageView? = null
    var business_send: Button? = null
    private var myGvBusinessAdapter: MyGvAdapter_business? = null
    private var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null


    val SELECT_AUDIO_REQUEST = 0

    private val PERMISSION_REQ_ID_RECORD_AUDIO =
        22
    /**
     * Request code passed to requestPermissions for the storage and media permissions.
     */
    private val PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE =
        23

    /**
     * File picker bound to this activity when the activity object is created; pickPdf uses it.
     */
    private val filePicker: FilePicker = FilePicker.getInstance(this)
    /**
     * Storage permissions asked for below API 33, set in init.
     */
    private lateinit var storage_permissions: Array<String>

    /**
     * Media and notification permissions asked for from API 33; permissions() picks between the
     * two arrays.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    lateinit var storage_permissions_33: Array<String>


    private fun decodeSampledBitmap(imagePath: String): Bitmap {
        val display: Display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return decodeSampledBitmap(imagePath, size.x, size.y)
    }

    /**
     * Shows the chosen business in the confirm layout under a "Selected Business" header. Done
     * turns the selected owners' emails into followersIds (one owner gives just that email) and
     * calls onConfirmClick, so confirming a business publishes the story at once. Close only
     * dismisses the dialog.
     */
    private fun dialog_business_confirm(
        businessLogoPath: String?,
        selectedBusinessArr: ArrayList<BusinessOwnerList>?
    ) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This call applies MATCH_PARENT to the activity's window rather than to the dialog's.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A transparent window background, so only the dialog layout's own background shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_circle_confirm)
        // The dialog is not cancelable, so only its two buttons close it.
        dialog.setCancelable(false)
        val gv_circle_member: GridView = dialog.findViewById(R.id.gv_circle_member)
        val iv_voce_note_close: ImageView = dialog.findViewById(R.id.iv_voce_note_close)
        val circle_done: Button = dialog.findViewById(R.id.circle_done)
        val selectedHeaderTitle: TextView = dialog.findViewById(R.id.tv_selected_header)
        myGvSelectedBusinessAdapter = MyGvAdapter_selected_business(businessLogoPath, selectedBusinessArr)
        gv_circle_member.adapter = myGvSelectedBusinessAdapter
        selectedHeaderTitle.text = "Selected Business"
        circle_done.setOnClickListener {

            dialog.dismiss()
            followersIds = ""
            if (selectedBusinessArr != null) {
                for (i in 0 until selectedBusinessArr.size) {
                    // The last entry gets no trailing comma, so two emails give "a,b".
                    followersIds = if (i == selectedBusinessArr.size - 1) {
                        followersIds + selectedBusinessArr[i].business_owner_email
                    } else {
                        "$followersIds${selectedBusinessArr[i].business_owner_email},"
                    }
                }
            }
            onConfirmClick(it)
        }
        iv_voce_note_close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows the followers the server returned for the chosen ids before they are accepted. Done
     * needs at least one id in selFollowers, rebuilds followersIds, closes d3 and shows the count.
     * Close only redraws the grid behind it, so ticks changed in this dialog show there.
     */
    private fun dialog_circle_confirm() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_circle_confirm)
        dialog.setCancelable(false)
        val gv_circle_member: GridView = dialog.findViewById(R.id.gv_circle_member)
        val iv_voce_note_close: ImageView = dialog.findViewById(R.id.iv_voce_note_close)
        val circle_done: Button = dialog.findViewById(R.id.circle_done)
        // Same checks as confirmCircleDialog: a null or empty selection shows the one-follower
        // message and keeps the dialog open.
        circle_done.setOnClickListener {
            if (selFollowers != null) {
                if (selFollowers!!.size > 0) {
                    dialog.dismiss()
                    followersIds = ""
                    for (i in selFollowers!!.indices) {
                        followersIds = if (i == selFollowers!!.size - 1) {
                            followersIds + selFollowers!![i]
                        } else {
                            followersIds + selFollowers!![i] + ","
                        }
                    }
                    (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                    // d3 may already be gone, so it is dismissed through a safe call.
                    d3?.dismiss()
                    txt_followers_count!!.visibility = View.VISIBLE
                    txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                ).show()
            }
        }
        iv_voce_note_close.setOnClickListener {
            dialog.dismiss()
            when (flagTab) {
                // Each cast names the adapter that tab sets; an adapter of another type, or none,
                // makes the cast throw.
                0 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
                1 -> (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
                2 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            }
        }
        // The member grid stays empty when there are no follower details
        gv_circle_member.adapter =
            if (arr_foll_details != null && arr_foll_details!!.size > 0) MyCircleConfirmAdp() else null
        dialog.show()
    }

    /**
     * Lists one circle's members from arr_members with MyCircleDetailsAdp. Done and close both
     * redraw the circle grid, because a circle row's tick is recomputed from selFollowers, which
     * member taps here change.
     */
    private fun dialog_circle_members() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_circle_details)
        dialog.setCancelable(false)
        val gv_circle_member: GridView = dialog.findViewById(R.id.gv_circle_member)
        val iv_voce_note_close: ImageView = dialog.findViewById(R.id.iv_voce_note_close)
        val confirm = dialog.findViewById<Button>(R.id.circle_done)
        confirm.setOnClickListener {
            dialog.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }
        iv_voce_note_close.setOnClickListener {
            dialog.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }
        gv_circle_member.adapter =
            if (arr_members != null && arr_members!!.size > 0) MyCircleDetailsAdp() else null
        dialog.show()
    }

    // Opens the story PDF in an external viewer, or shows the picked PDF path in a dialog
    private fun onPdfPreviewClick(view: View) {
        if (myPdfPath != null && myPdfPath!!.trim { it <= ' ' } != "") {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Allows a file:// URI to be handed to the PDF viewer
                    try {
                        StrictMode::class.java.getMethod("disableDeathOnFileUriExposure").invoke(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val uri = Uri.fromFile(storyPdfFile)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, resources.getString(R.string.pdf_error), Toast.LENGTH_LONG).show()
            }
            return
        }
        // Without a picked file, the stored PDF path from pdf_path is handed to any app that views
        // it.
        if (pdf_path!!.text.toString().trim { it <= ' ' } != "") {
            CustomDialogViewSolution(pdf_path!!.text.toString())
        }
    }

    /**
     * File name from the current time: eight date digits, an underscore, six time digits and
     * ".jpg". Two calls within the same second give the same name.
     */
    private fun getUniqueImageName(): String {
        return SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
    }

    /**
     * Builds the follower selection dialog anew on each call. The fields circle_info_txt,
     * gv_voice_note, no_txt and vn_pb_loading are rebound to this dialog's views, so the companion
     * reply handlers update the dialog on screen.
     */
    private fun opencircle_follower_SelectDialog() {
        if (d3 != null && d3!!.isShowing) {
            d3!!.dismiss()
        }
        // Any earlier dialog was dismissed above, and d3 now refers to the one being built.
        d3 = Dialog(this)
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        d3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d3!!.setContentView(R.layout.dialog_voice_note_send)
        d3!!.setCancelable(false)
        circle_info_txt = d3!!.findViewById<View>(R.id.circle_info_txt) as ImageView
        circle_info_txt!!.setOnClickListener { handleCircleInfoClick(this, it) }
        gv_voice_note = d3!!.findViewById<View>(R.id.gv_voice_note) as GridView
        val tv_frequent_tab = d3!!.findViewById<View>(R.id.tv_frequent_tab) as LinearLayout
        val tv_circle_tab = d3!!.findViewById<View>(R.id.tv_circle_tab) as LinearLayout
        val tv_search_tab = d3!!.findViewById<View>(R.id.tv_search_tab) as LinearLayout
        val iv_voce_note_close = d3!!.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val iv_frequent_arrow = d3!!.findViewById<View>(R.id.iv_frequent_arrow) as ImageView
        val iv_circle_arrow = d3!!.findViewById<View>(R.id.iv_circle_arrow) as ImageView
        val iv_search_arrow = d3!!.findViewById<View>(R.id.iv_search_arrow) as ImageView
        val et_search_voice_note = d3!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        val voice_send = d3!!.findViewById<View>(R.id.voice_send) as Button
        val chk_save_voice_note = d3!!.findViewById<View>(R.id.chk_save_voice_note) as CheckBox
        // no_txt and vn_pb_loading now point into this dialog, where the reply handlers show the
        // empty message and hide the progress bar.
        no_txt = d3!!.findViewById<View>(R.id.no_txt) as TextView
        vn_pb_loading = d3!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        // The dialog opens on the search tab
        flagTab = 2
        et_search_voice_note.visibility = View.VISIBLE
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE
        if (no_txt != null) {
            no_txt!!.visibility = View.GONE
        }
        // The layout's save checkbox is hidden, and the send button shows the "next" text from
        // resources.
        chk_save_voice_note.visibility = View.GONE
        voice_send.text = resources.getString(R.string.next)

        // Reacts to the search text according to the tab. Frequent: three or more characters
        // search, one or two do nothing, and an empty field reloads the unfiltered list. Circle:
        // every change filters locally. Search: three or more characters call
        // SearchFollowerlist_c, an empty field reloads page 1, and one or two do nothing.
        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var query = s.toString()
                if (flagTab == 0) {
                    if (query.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                    } else {
                        if (query.length != 0) {
                            return
                        }
                        query = ""
                    }
                    // Every frequent-tab case that gets here requests page "0", with the typed key
                    // or with "".
                    get_my_frequent_followers_c("0", query)
                } else if (flagTab == 1) {
                    (gv_voice_note!!.adapter as MyCirclelistAdp_new).filter(query)
                } else if (flagTab == 2) {
                    if (query.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        SearchFollowerlist_c(query)
                    } else if (query.length == 0) {
                        // Clearing the field returns to the unfiltered listing, so paging starts
                        // again at 1.
                        page_no_followlist_circle = 1
                        vn_pb_loading!!.visibility = View.VISIBLE
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                s.toString()
            }
        })

        // Loads the next page of followers when the grid is scrolled to its end
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            // Only stores the positions; whether to load more is decided when scrolling stops.
            override fun onScroll(view: AbsListView, firstVisibleItemm: Int, visibleItemCountt: Int, totalItemCountt: Int) {
                firstVisibleItem = firstVisibleItemm
                visibleItemCount = visibleItemCountt
                totalItemCount = totalItemCountt
            }

            // Loads more only on the search tab, when the last row is visible and the scroll state
            // is 0 (idle). A first page of 20 gives 20 ≥ 20×1, so page 2 is requested. If page 2
            // adds 15, the list holds 35 < 40 and page 3 is not requested.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (flagTab == 2 && firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0 && followerarr != null) {
                    // A list with fewer than 20 entries for each page loaded is treated as having
                    // no further page, so no request is made.
                    if (followerarr!!.size >= 20 * page_no_followlist_circle) {
                        page_no_followlist_circle = page_no_followlist_circle + 1
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }
            }
        })

        // Next needs at least one follower or circle. It then builds followersIds from
        // selFollowers and asks the server for those followers' details.
        voice_send.setOnClickListener {
            if (selFollowers!!.size == 0 && selFollowerscircle!!.size == 0) {
                Toast.makeText(this, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            chnagefollow = false
            followersIds = ""
            circleIds = ""
            // Removes duplicate follower ids
            val set = HashSet(selFollowers!!)
            selFollowers!!.clear()
            selFollowers!!.addAll(set)
            set.clear()
            // The set does not keep order, so the ids may come out in a different order than they
            // were ticked. For example, ["5","9","5"] becomes two ids, such as "5,9".
            for (i in 0 until selFollowers!!.size) {
                followersIds = if (i == selFollowers!!.size - 1) {
                    followersIds + selFollowers!![i]
                } else {
                    followersIds + selFollowers!![i] + ","
                }
            }
            // get_selefollower_details sends followersIds as built just above.
            get_selefollower_details()
        }

        iv_voce_note_close.setOnClickListener { d3!!.dismiss() }

        // Same steps as onFrequentTabClick, except that all three tab backgrounds are set to
        // white.
        tv_frequent_tab.setOnClickListener {
            circle_info_txt!!.visibility = View.GONE
            flagTab = 0
            et_search_voice_note.visibility = View.VISIBLE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.VISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            get_my_frequent_followers_c("0", "")
        }

        // Same steps as onCircleFollowerTabClick, with all tab backgrounds set to white.
        tv_circle_tab.setOnClickListener {
            circle_info_txt!!.visibility = View.VISIBLE
            flagTab = 1
            et_search_voice_note.visibility = View.VISIBLE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.VISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            get_my_circle_list_c()
        }

        // Same steps as onCircleFollowerSelectDialogClick, with all tab backgrounds set to white.
        tv_search_tab.setOnClickListener {
            circle_info_txt!!.visibility = View.GONE
            flagTab = 2
            et_search_voice_note.visibility = View.VISIBLE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.VISIBLE
            page_no_followlist_circle = 1
            OpenLoader(this)
            GetFollowerlist_forcircle(page_no_followlist_circle.toString())
        }

        // The grid first shows whatever followerarr already holds. Otherwise the empty message
        // shows until a tab loads data.
        if (followerarr != null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.adapter = MyGvAdapter_c()
            d3!!.show()
            return
        }
        gv_voice_note!!.adapter = null
        no_txt!!.visibility = View.VISIBLE
        no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
        d3!!.show()
    }

    /**
     * Decodes the local image at position pos as a thumbnail. The first pass reads only the size,
     * and the sample factor is the smaller of the two ratios. A 4000 by 3000 photo for 48 by 48
     * gives min(83, 62) = 62, which the decoder rounds down to the power of two 32, giving about
     * 125 by 93 pixels. An image smaller than the target gives 0, which the decoder treats as 1.
     */
    private fun setPic(pos: Int, width: Int, height: Int): Bitmap {
        val itmImageModel = Inner_storyimages_model()
        val photoPath = imgFilePathArray!![pos]
        // Get the dimensions of the View
        val targetW = width
        val targetH = height
        // Get the dimensions of the bitmap
        val bmOptions = BitmapFactory.Options()
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(photoPath.getImage_name(), bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        // Determine how much to scale down the image
        val scaleFactor = Math.min(photoW / targetW, photoH / targetH)
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false
        bmOptions.inSampleSize = scaleFactor
        bmOptions.inPurgeable = true
        val bitmap: Bitmap = BitmapFactory.decodeFile(photoPath.getImage_name(), bmOptions)
        return bitmap
    }

    /**
     * Warns that a gallery image is below the wanted size. Only the Ok button is shown, and the
     * dialog cannot be cancelled by back or by an outside tap.
     */
    private fun warning_imageResolution() {
        val dialog = Dialog(this@PublishStoryActivity)
        dialog.window!!.setLayout(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_warning)

        val btn_Ok = dialog.findViewById<Button>(R.id.btn_warning_yes)
        val btn_no = dialog.findViewById<Button>(R.id.btn_warning_no)
        val tv_warning_text = dialog.findViewById<TextView>(R.id.tv_warning_text)
        val txterr = dialog.findViewById<ImageView>(R.id.iv_warning_close)
        val img_sign = dialog.findViewById<ImageView>(R.id.dl_img)
        tv_warning_text.text = resources.getString(R.string.add_img_infotext)
        btn_no.visibility = GONE
        txterr.visibility = GONE
        dialog.setCancelable(false)
        btn_Ok.text = "ok"
        btn_Ok.setOnClickListener(DialogClickListener(dialog,11))
        txterr.setOnClickListener(DialogActivityClickRouter(this@PublishStoryActivity,  dialog, 6))
        dialog.show()
    }

    /**
     * Turns the form into a read-only preview. Input views are hidden or disabled, and the chosen
     * options are written into labels; for example, the privacy label ends in " public" when
     * rd_public is checked. It reads Ack and checkposition, so craeteack must have run and
     * checkposition must be a valid index of desc_changed.
     */
    fun Disableclicksforpreview() {
        txt_counter!!.visibility = GONE
        pdf_delete!!.visibility = GONE
        // With no images, the no-image text replaces the images heading.
        if (imgFilePathArray == null || imgFilePathArray!!.size == 0) {
            noimg_txt!!.visibility = View.VISIBLE
            add_img_txt!!.visibility = GONE
        } else {
            add_img_txt!!.text = "Images"
        }
        btn_add_image!!.visibility = GONE
        txt_add_file!!.text = resources.getString(R.string.txt_file_t)
        // The no-file text appears only when pdf_path holds no stored PDF path.
        if (pdf_path!!.text.toString() == "") {
            no_pdf_file!!.visibility = View.VISIBLE
        }
        txt_attachfile!!.visibility = GONE
        ed_summary!!.isEnabled = false
        // Both branches show nosummary_txt: an empty summary keeps the label's own text, and a
        // written one replaces it with the summary in colour.
        if (ed_summary!!.text.toString().trim { it <= ' ' } == "") {
            nosummary_txt!!.visibility = View.VISIBLE
        } else {
            nosummary_txt!!.visibility = View.VISIBLE
            nosummary_txt!!.setTextColor(Color.parseColor("#8f00ff"))
            nosummary_txt!!.text = ed_summary!!.text.toString()
        }
        ed_summary!!.visibility = GONE
        card_summary!!.visibility = GONE
        rdg_pub!!.visibility = GONE
        // The label gets the chosen privacy appended; with no radio checked it keeps its previous
        // text.
        if (rd_public!!.isChecked) {
            privacy_txt!!.text = resources.getString(R.string.privacystatusmsg) + " public"
        } else if (rd_private!!.isChecked) {
            privacy_txt!!.text = resources.getString(R.string.privacystatusmsg) + " private"
        } else if (rd_business!!.isChecked) {
            privacy_txt!!.text = resources.getString(R.string.privacystatusmsg) + " business"
        }
        rdg_every!!.visibility = GONE
        if (rd_everybody!!.isChecked) {
            stry_sut_txt!!.text =
                resources.getString(R.string.storysutablemsg) + ' ' + rd_everybody!!.text
        } else if (rd_teen!!.isChecked) {
            stry_sut_txt!!.text = resources.getString(R.string.storysutablemsg) + ' ' + rd_teen!!.text
        } else if (rd_adult!!.isChecked) {
            stry_sut_txt!!.text = resources.getString(R.string.storysutablemsg) + ' ' + rd_adult!!.text
        }
        rd_grp_story_is!!.visibility = GONE
        stry_is_by_txt!!.visibility = GONE
        ed_story_me!!.visibility = GONE
        // The teller's name from ed_story_me is appended after the chosen way of telling.
        if (rd_readout!!.isChecked) {
            stry_is_txt!!.text =
                resources.getString(R.string.storyis) + ' ' + rd_readout!!.text+ " by " +ed_story_me!!.text
        } else if (rd_ownwords!!.isChecked) {
            stry_is_txt!!.text =
                resources.getString(R.string.storyis) + ' ' + rd_ownwords!!.text+ " by " +ed_story_me!!.text
        } else if (rd_told_oth_media!!.isChecked) {
            stry_is_txt!!.text =
                resources.getString(R.string.storyis) + ' ' + rd_told_oth_media!!.text+ " by " +ed_story_me!!.text
        }

        rd_adult!!.isEnabled = false
        rd_teen!!.isEnabled = false
        rd_everybody!!.isEnabled = false

        acklay!!.visibility = GONE
        if (chk_fiction!!.isChecked) {
            fictionlay!!.visibility = View.VISIBLE
            cardfictionlay!!.visibility = View.VISIBLE
        } else {
            fictionlay!!.visibility = GONE
            cardfictionlay!!.visibility = GONE
        }
        ed_behindstory!!.isEnabled = false
        // A written narrator note is shown as coloured text in behind_stry__txt; otherwise that
        // label keeps its own text.
        if (ed_behindstory!!.text.toString().trim { it <= ' ' } == "") {
            behind_stry__txt!!.visibility = View.VISIBLE
            ed_behindstory!!.visibility = GONE
            card_behindstory!!.visibility = GONE
        } else {
            behind_stry__txt!!.visibility = View.VISIBLE
            ed_behindstory!!.visibility = GONE
            card_behindstory!!.visibility = GONE
            behind_stry__txt!!.setTextColor(Color.parseColor("#8f00ff"))
            behind_stry__txt!!.text = ed_behindstory!!.text.toString()
        }

        // The no-tag text appears for a null or empty tag list.
        if (tagList != null) {
            if (tagList!!.size == 0) notag_txt!!.visibility = View.VISIBLE
        } else {
            notag_txt!!.visibility = View.VISIBLE
        }
        et_tags!!.isEnabled = false
        btn_add_image!!.isClickable = false

        // Swaps the editing button bar for the preview one; showEditableStoryViews swaps them
        // back.
        btn2lay!!.visibility = View.VISIBLE
        btn1lay!!.visibility = GONE

        // When craeteack has set Ack to "", the acknowledgement row is hidden.
        ack!!.text = Ack
        if ((Ack!!.trim { it <= ' ' }) == "") {
            ack_lay!!.visibility = GONE
        }

        et_tags!!.isEnabled = false
        et_tags!!.visibility = GONE
        card_tags!!.visibility = GONE
        lv_add_image!!.invalidateViews()
        // A new adapter rebinds every image row with flagdisable true, so radios and descriptions
        // are disabled and the cover row is labelled.
        lv_add_image!!.adapter = MyAdapterAddImage()
        Log.e("imagepath", "imagepath >>  $imagepath")
        // Shows the cover image's description from its slot in desc_changed.
        sel_des!!.setText(desc_changed[checkposition])
        sel_des!!.isEnabled = false
    }

    /**
     * Joins Arrdeletedimgids with commas and no trailing comma: ["11","12"] gives "11,12", and an
     * empty or null list gives "".
     */
    fun Generate_deleted_imagesIDs() {
        var i: Int
        deletd_imageids = ""
        if (Arrdeletedimgids != null)
        {
            if (Arrdeletedimgids!!.size > 0) {
                i = 0
                while (i < Arrdeletedimgids!!.size) {
                    if (Arrdeletedimgids!![i] != null) {
                        if (i == Arrdeletedimgids!!.size - 1)
                            deletd_imageids = deletd_imageids + Arrdeletedimgids!![i]
                        else
                            deletd_imageids = deletd_imageids + Arrdeletedimgids!![i] + ","

                    }
                    i = i + 1
                }
            }
        }
    }


    /**
     * Shows a full-screen loader that cannot be cancelled. The avi and avi_text_percentage fields
     * are rebound to the new dialog, so SavePublishToServer's progress text lands in the loader it
     * opened.
     */
    fun OpenLoader(mActivity: Activity?) {
        pd = Dialog(mActivity!!)
        pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pd!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pd!!.setContentView(R.layout.dialog_loader)
        pd!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        avi = pd!!.findViewById(R.id.avi) as ProgressBar

        val avi_text = pd!!.findViewById(R.id.avi_text) as TextView
        avi_text_percentage = pd!!.findViewById(R.id.avi_text_percentage) as TextView
        avi_text.text = this.resources.getString(R.string.pleasewait)

        pd!!.setCancelable(false)
        avi!!.visibility = View.VISIBLE
        pd!!.show()
    }


    /**
     * Fills the form from the story at dName1[posi]: privacy and follower ids, summary, age rating
     * limited by genre, fiction flag, way of telling, narrator note, stored PDF, tags,
     * acknowledgement names and images. It needs the thirty preset description and cover slots
     * from onCreate.
     */
    fun SetAllfields() {

        var model = GetStorylistingmodel()
        model = dName1!![posi]
        // The save sends this story's ids and titles.
        sm = model

        //setting the allkinds of privacy
        selFollowers!!.clear()
        // Non-blank follower ids mean a private story: "5,9" fills selFollowers with "5" and "9"
        // and the count label shows "(2)". Null or blank ids select public.
        if (model.private_story_follower_ids != null)
        {
            if (model.private_story_follower_ids.toString().trim { it <= ' ' } != "")
            {
                rd_private!!.isChecked = true
                followersIds = model.private_story_follower_ids
                val items = followersIds.split(",").toTypedArray()
                if (items.size > 1)
                {
                    for (x in items.indices)
                    {
                        selFollowers!!.add(items[x])
                    }
                } else {
                    selFollowers!!.add(followersIds)
                }

                if (selFollowers != null)
                {
                    if (selFollowers!!.size > 0) {
                        txt_followers_count!!.visibility = View.VISIBLE
                        txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
                    } else {
                        txt_followers_count!!.visibility = View.GONE
                    }
                } else {
                    txt_followers_count!!.visibility = View.GONE
                }

            } else {
                rd_public!!.isChecked = true
            }
        } else {
            rd_public!!.isChecked = true
        }


        // mystoryid is the id that the delete requests send.
        mystoryid = model.story_id

        // A summary of "0" is shown as an empty field; the narrator note and the tags below treat
        // "0" the same way.
        if (model.story_summary == "0") {
            ed_summary!!.setText("")
        } else {
            ed_summary!!.setText(model.story_summary)
        }

        var age = model.age_restriction
        val genre_name = model.genre_name
        // Genres whose name contains "Fairy Tales" or "Kiddies" hide the adult option. "Erotica"
        // below forces adult, disables it and hides the other two options.
        if (genre_name.contains("Fairy Tales") || genre_name.contains("Kiddies")) {
            rd_adult!!.isEnabled = false
            rd_adult!!.visibility = View.GONE
        }

        // The stored age value is compared with string resources, and anything unmatched selects
        // everybody.
        if (age == this.resources.getString(R.string.all)) {
            rd_everybody!!.isChecked = true
        } else if (age == this.resources.getString(R.string.above_13)) {
            rd_teen!!.isChecked = true
        } else if (age == this.resources.getString(R.string.above_18)) {
            rd_adult!!.isChecked = true
        } else  {
            rd_everybody!!.isChecked = true
        }

        if (genre_name.contains("Erotica"))
        {
            rd_everybody!!.isChecked = false
            rd_adult!!.isChecked = true

            rd_everybody!!.visibility = View.GONE
            rd_teen!!.visibility = View.GONE

            rd_adult!!.isEnabled = false
        }


        //TRUE STORY OR FICTION
        if (model.true_story == "Y")
            chk_fiction!!.isChecked = true
        else chk_fiction!!.isChecked = false


        //READ OUT OR IN MY OWN WORDS OR OTHER MEDIA
        if (model.read_out == "Y") {
            // read_out "Y" selects read out, and any other value selects own words; other_media
            // "Y" below overrides both.
            rd_readout!!.isChecked = true
            rd_ownwords!!.isChecked = false
        } else  {
                rd_readout!!.isChecked = false
                rd_ownwords!!.isChecked = true
            }

        //OTHER MEDIA
        rd_told_oth_media!!.isChecked = false
        if (model.other_media == "Y") {
            rd_told_oth_media!!.isChecked = true
            rd_readout!!.isChecked = false
            rd_ownwords!!.isChecked = false
        }

        //Set nickname or name
        ed_story_me!!.setText(
            if (model.read_out_own_words_name != "" && model.read_out_own_words_name != "0")
                model.read_out_own_words_name
            else
                AppPreferences.getInstance().get_Nickname()
        ) //if name empty then set nickname
        // For other media, the stored media description replaces the teller's name in the same
        // field.
        if (model.other_media == "Y" && model.other_media_desc != "") {
            ed_story_me!!.setText(model.other_media_desc)
        }


        if (model.narrator_note == "0")
            ed_behindstory!!.setText("")
        else
            ed_behindstory!!.setText(model.narrator_note)


        // A stored PDF is kept as text in the hidden pdf_path, with the view link and delete
        // control shown. myPdfPath stays unset, so uploadFile does not attach a file for it.
        if (model.pdf_file_path.trim { it <= ' ' } != "") {
            pdf_path!!.visibility = View.GONE
            view_file!!.visibility = View.VISIBLE
            pdf_delete!!.visibility = View.VISIBLE
            pdf_path!!.text = model.pdf_file_path
        }


        var mmodel = Inner_storytags_model()
        if (model.tags.size > 0)
        {
            // Tags are appended to tagList without clearing it first, and "0" entries are skipped;
            // the adapter is reset after each tag added.
            for (j in 0 until model.tags.size) {
                mmodel = model.tags[j]
                if (mmodel.tag != "0")
                    tagList!!.add(mmodel.tag)

                if (mmodel.tag != "0") {
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }


        //TRANSLATION FIELDS
        txt_orig_me!!.setText(if (model.adopted_name != "" && model.adopted_name != "0") model.adopted_name else AppPreferences.getInstance().get_Nickname())
        // The adopted and translator names fall back to the nickname when blank or "0". The
        // publication name is set only when present, and its checkbox is ticked with it.
        txt_translation_me!!.setText(if (model.translator_name != "" && model.translator_name != "0") model.translator_name else AppPreferences.getInstance().get_Nickname())
        if (model.publication_name != "" && model.publication_name != "0")
            txt_publication_me!!.setText(model.publication_name)

        if (model.publication_name != "" && model.publication_name != "0")
            chk_publish!!.isChecked = true
        // origin_type "Adopted" ticks the original checkbox, the reverse of what origintype
        // computes.
        if (model.origin_type == "Adopted")
            chk_original!!.isChecked = true
        if (model.translated == "Y")
            chk_tranlating!!.isChecked = true




        imgarr = model.storyimages
        var inner_model = Inner_storyimages_model()
        Inner_storyimages_model()
        // imgFilePathArray becomes the same list as imgarr, so images added or removed later
        // change both.
        imgFilePathArray = imgarr

        if (imgFilePathArray!!.size > 0) {

            // Descriptions and cover flags of server images are copied into the preset slots by
            // index.
            for (s in 0 until imgFilePathArray!!.size) {
                inner_model = imgFilePathArray!![s]
                desc_changed[s] = inner_model.description
                cover_changed[s] = inner_model.cover_img
            }

            lv_add_image!!.adapter = MyAdapterAddImage()
            justifyListViewHeightBasedOnChildren(lv_add_image!!)
            // Asks the scroll parent to bring the add-image button into view.
            btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
        }


        summary_img!!.requestFocus()

    }


    // Story publishing screen.


    inner class Callback : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    /**
     * The permission arrays are built when the activity object is created, before onCreate.
     */
    init {
        storage_permissions = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        storage_permissions_33 = arrayOf<String>(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * Builds Ack from up to three lines: adopted, translated and published, each only when its box
     * is ticked and its name is filled in. The publication name is refused, with a toast, when it
     * equals the nickname, the first name, or the first and last names run together, ignoring case
     * and spaces. With first name "Ann" and last name "Lee", typing "ann lee" gives "annlee",
     * which is refused.
     */
    fun craeteack() {
        val adoptedChecked = chk_original!!.isChecked
        val strb = if (adoptedChecked) {
            if (txt_orig_me!!.text.toString() != "") {
                "Adopted from the original by: " + txt_orig_me!!.text
            } else {
                ""
            }
        } else ""

        val translatedChecked = chk_tranlating!!.isChecked
        val strb_two = if (translatedChecked) {
            if (txt_translation_me!!.text.toString() != "") {
                "Translated from the original by: " + txt_translation_me!!.text
            } else {
                ""
            }
        } else ""

        val publishedChecked = chk_publish!!.isChecked
        val strb_thre = if (publishedChecked) {
            if (txt_publication_me!!.text.toString() != "") {
                if (txt_publication_me!!.text.toString()
                        .lowercase(Locale.getDefault()) != AppPreferences.getInstance()._Nickname.lowercase(
                        Locale.getDefault()
                    )
                ) {
                    if (txt_publication_me!!.text.toString()
                            .lowercase(Locale.getDefault()) != AppPreferences.getInstance()._fname.lowercase(
                            Locale.getDefault()
                        )
                    ) {
                        if (txt_publication_me!!.text
                                .toString()
                                .lowercase(Locale.getDefault())
                                .trim { it <= ' ' }
                                .replace("\\s+".toRegex(), "") !=
                            AppPreferences.getInstance()._fname.lowercase(Locale.getDefault()) +
                            AppPreferences.getInstance()._lname.lowercase(
                                Locale.getDefault()
                            )
                        ) {
                            "Published by:" + txt_publication_me!!.text

                        } else {
                            Toast.makeText(
                                this,
                                resources.getString(R.string.pub_nick_msg),
                                Toast.LENGTH_SHORT
                            ).show()
                            ""
                        }

                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.pub_nick_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                        ""
                    }
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.pub_nick_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                    ""
                }
            } else {
                ""
            }
        } else ""
        // A newline comes before each line even when it is empty. So an adopted line alone gives
        // "Acknowledgement:", two newlines, the adopted line and two more newlines.
        Ack =
            "Acknowledgement:" + "\n" + "\n" + "" + strb + "\n" + "" + strb_two + "\n" + "" + strb_thre

        // When all three lines are blank, the whole acknowledgement is dropped, which hides its
        // row in the preview.
        if (strb.trim { it <= ' ' } == ""
            && strb_two.trim { it <= ' ' } == ""
            && strb_thre.trim { it <= ' ' } == ""
        ) {
            Ack = ""
        }
    }


    /**
     * Fetches up to 100 business owners from page "0" through the app's Retrofit service. On
     * success 1, each owner is appended to businessarr and the popup opens with the banner and
     * logo base paths; other outcomes show an error toast. onResponse and onFailure both end by
     * closing the loader.
     */
    fun getBusinessList() {

        // Both values come from the stored user details, which must be present.
        val userId = AppPreference.getInstance().getUserDetails()!!.userId
        val token = AppPreference.getInstance().getUserDetails()!!.apiToken

        Log.e("check_token", "check_token > <hidden>")
        Log.e("deviceid", "deviceid > " + AppPreferences.getInstance().getdeviceid())
        Log.e("page", "page > 0")
        Log.e("per page", "per page > 100")
        Log.e("user_id", "user_id > $userId")
        Log.e("api_token", "api_token > <hidden>")
        Log.e("hash tag", "hash tag > ")

        val call: Call<BusinessOwnerListModel> = com.torvavo.justori.jalvevioSection.data.AppData.mApiService.getBusinessList(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(),
            "0",
            "100",
            userId, token, ""
        )
        call.enqueue(object : retrofit2.Callback<BusinessOwnerListModel> {
            override fun onResponse(
                call: Call<BusinessOwnerListModel>,
                response: retrofit2.Response<BusinessOwnerListModel>
            ) {
                if (response.isSuccessful) {
                    val model: BusinessOwnerListModel = response.body()!!
                    Log.e("Result list", Gson().toJson(model))
                    // A success value that is null or other than 1 shows a plain error toast.
                    if (model.success != null && model.success == 1) {
                        closeLoader()

                        try {
                            // Owners are appended, so onBusinessClick clears businessarr before
                            // calling this.
                            for (i in 0 until model.business_owner_list!!.size) {
                                val tempBussLogo: BusinessOwnerList? = model.business_owner_list?.get(i)
                                businessarr!!.add(tempBussLogo!!)
                            }
                            // Both base paths must be present; a null one throws inside the try,
                            // which prints it, and the popup does not open.
                            val bannerBaseUrl = model.business_owner_banner_path!!
                            val logoBaseUrl = model.business_owner_logo_path!!

                            getBusinessPopup(bannerBaseUrl, logoBaseUrl)


                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Toasty.error(
                            applicationContext,
                            "Error",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toasty.error(
                        applicationContext,
                        "" + applicationContext.resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Runs after both branches above, so on success the loader is closed a second
                // time.
                closeLoader()
            }

            // Network failures close the loader and show the generic error.
            override fun onFailure(call: Call<BusinessOwnerListModel?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
                closeLoader()
                Toasty.error(
                    applicationContext,
                    "" + applicationContext.resources.getString(R.string.somewentwrong),
                    Toast.LENGTH_LONG
                ).show()
            }
        })

    }


    private fun decodeSampledBitmap(
        path: String,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeFile(path, options)

    }

    /**
     * Rebuilds the business popup. Any open popup is dismissed, selectedBusinessArr is cleared,
     * and the grid shows businessarr with logos from the given base path. Send collects every
     * business marked set_state 1 into selectedBusinessArr and closes the popup.
     */
    fun getBusinessPopup(business_owner_banner_path: String, business_owner_logo_path: String) {
        if (dialogBusiness != null) {
            if (dialogBusiness!!.isShowing) {
                dialogBusiness!!.dismiss()
            }
        }
        myGvBusinessAdapter = MyGvAdapter_business(business_owner_logo_path)
        selectedBusinessArr!!.clear()

        dialogBusiness = Dialog(this)
        dialogBusiness!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialogBusiness!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBusiness!!.setContentView(R.layout.dialog_business_send)
        // Unlike the follower dialogs, this one can be cancelled by back or by an outside tap.
        dialogBusiness!!.setCancelable(true)
        gv_business = dialogBusiness!!.findViewById<View>(R.id.gv_business) as GridView
        iv_business_close = dialogBusiness!!.findViewById<View>(R.id.iv_business_close) as ImageView
        business_send = dialogBusiness!!.findViewById<View>(R.id.business_send) as Button
        gv_business!!.adapter = myGvBusinessAdapter
        business_send!!.setOnClickListener {
            // Collect the businesses marked as selected in the grid
            for (business in businessarr!!) {
                if (business.set_state == 1) {
                    selectedBusinessArr!!.add(business)
                }
            }
            dialogBusiness!!.dismiss()
        }

        gv_business!!.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                arg0: AdapterView<*>?,
                v: View?,
                position: Int,
                arg3: Long
            ) {
                // Mark only the clicked business as selected
                for (i in 0 until businessarr!!.size) {
                    // Marks only the clicked business: position 2 of four gives states 0,0,1,0.
                    // The redraw then shows its tick and records its email.
                    businessarr!![i].set_state = if (i == position) 1 else 0
                }

                Log.e("Item clicked", "Item >>  " + Gson().toJson(businessarr!![position]))

                myGvBusinessAdapter!!.notifyDataSetChanged()
            }

        }

        iv_business_close!!.setOnClickListener { dialogBusiness?.dismiss() }
        dialogBusiness!!.show()

    }

    /**
     * Starts the camera with an output file named by getUniqueImageName. From API 29 the file is
     * in the app's own external "temp" folder, and before that in the public Pictures folder. The
     * path is kept in CURRENT_IMAGE_DIRECTORY and AppData.imgdirectory for onActivityResult.
     */
    private fun captureAndSavePhoto() {
        // Lets the camera app receive a file:// output Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val disableDeathMethod = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                disableDeathMethod.invoke(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var currentImageDirectory = ""
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val uploadFolder =
                File(this.getExternalFilesDir("temp").toString() + "/" + getUniqueImageName())
            uri = Uri.fromFile(uploadFolder)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            currentImageDirectory = uploadFolder.absolutePath
        } else {
            val uploadFolder = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), getUniqueImageName()
            )
            uri = Uri.fromFile(uploadFolder)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            currentImageDirectory = uploadFolder.absolutePath
        }
        CURRENT_IMAGE_DIRECTORY = currentImageDirectory
        AppData.imgdirectory = currentImageDirectory
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Opens the stored PDF path as a URI in whatever app handles it.
     */
    private fun CustomDialogViewSolution(pdfpath: String) {
        val trainingmanual = Intent(Intent.ACTION_VIEW)
        trainingmanual.data = Uri.parse(pdfpath)
        startActivity(trainingmanual)
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int,
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private  fun compressImage(imageFile: File): File? {
        lifecycleScope.launch {
            // Default compression
            compressedImage = Compressor.compress(this@PublishStoryActivity, imageFile)
        } ?: showError("Please choose an image!")
        return compressedImage
    }



    /**
     * Checks READ_MEDIA_AUDIO from API 33 and WRITE_EXTERNAL_STORAGE below that. When the
     * permission is missing, it requests the permissions() set and returns false, so the calling
     * picker does nothing this time and opens on a later call once the permission is granted.
     */
    private fun checkSelfPermission(): Boolean {
        var selfPermission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                selfPermission = false
                ActivityCompat.requestPermissions(
                    this,
                    permissions(),
                    PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
                )
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                selfPermission = false
                ActivityCompat.requestPermissions(
                    this,
                    permissions(),
                    PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE
                )
            }
        }
        return selfPermission
    }

    /**
     * Attaches the form's listeners. Many go through PublishClickRouter or PublishCheckedRouter
     * with a code that the router maps to a handler; the summary counter and the tag entry are
     * handled inline.
     */
    private fun eventHandler() {
        addimg_info!!.setOnClickListener(PublishClickRouter(this, 5))
        pubstory_info_txt!!.setOnClickListener(PublishClickRouter(this, 13))
        ed_summary!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Counts down from 250: 260 characters show "-10/250" in red, and 200 show
                // "50/250" in the normal colour.
                val rem_len = editable.toString().length
                txt_counter!!.setTextColor(
                    if (rem_len > 250) Color.RED else resources.getColor(
                        R.color.color9
                    )
                )
                txt_counter!!.text = (250 - editable.toString().length).toString() + "/250"
            }
        })
        pdf_delete!!.setOnClickListener(PublishClickRouter(this, 14))

        rd_public!!.setOnClickListener(PublishClickRouter(this, 15))
        rd_private!!.setOnClickListener(PublishClickRouter(this, 16))
        rd_business!!.setOnClickListener(PublishClickRouter(this, 17))

        chk_original!!.setOnCheckedChangeListener(PublishCheckedRouter(this, 0))
        chk_tranlating!!.setOnCheckedChangeListener(PublishCheckedRouter(this, 1))
        chk_publish!!.setOnCheckedChangeListener(PublishCheckedRouter(this, 2))
        view_file!!.setOnClickListener(PublishClickRouter(this, 18))
        txt_attachfile!!.setOnClickListener(PublishClickRouter(this, 6))
        iv_back!!.setOnClickListener(PublishClickRouter(this, 7))
        et_tags!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // A trailing comma turns the typed text into a tag (at most 20 characters, 15 tags).
                if ("," == et_tags!!.text.toString().trim { it <= ' ' }) {
                } else if (et_tags!!.text.toString().endsWith(",")) {
                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {
                        if (et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {
                            if (et_tags!!.text.toString().trim { it <= ' ' }[et_tags!!.text.toString().trim { it <= ' ' }.length - 1] == ',') {
                                // setText below triggers this watcher again without the comma.
                                // That nested call reaches the final else branch and returns, so
                                // only this call adds the tag. Typing "tale," adds "tale" and
                                // empties the field.
                                val sub = et_tags!!.text.toString().trim { it <= ' ' }
                                    .substring(0, et_tags!!.text.toString().trim { it <= ' ' }.length - 1)
                                et_tags!!.setText(sub)
                                if (et_tags!!.text.toString().length <= 20) {
                                    if (tagList != null && tagList!!.size == 15) {
                                        Toast.makeText(
                                            this@PublishStoryActivity,
                                            this@PublishStoryActivity.resources.getString(R.string.tagalertmsg),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        tagList!!.add(et_tags!!.text.toString().trim { it <= ' ' })
                                        rv_tags!!.adapter = MyRecyclerAdapter()
                                    }
                                } else {
                                    Toast.makeText(
                                        this@PublishStoryActivity,
                                        this@PublishStoryActivity.resources.getString(R.string.tagwarning_length),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                } else {
                    return
                }
                et_tags!!.setText("")
            }
        })
        // The Done key adds a tag without a comma, through onTagEditorAction.
        et_tags!!.setOnEditorActionListener(EditorActionRouter(this, 2))
        btn_add_image!!.setOnClickListener(PublishClickRouter(this, 8))

        btn_publish!!.setOnClickListener(PublishClickRouter(this, 9))
        save!!.setOnClickListener(PublishClickRouter(this, 10))
        confirm!!.setOnClickListener(PublishClickRouter(this, 11))

        Edit!!.setOnClickListener(PublishClickRouter(this, 12))
    }

    /**
     * Shows the add-image help text under the tapped view.
     */
    private fun onAddImageInfoClick(activity: PublishStoryActivity, mvParam: View) {
        val msg = activity.resources.getString(R.string.add_img_infotext)
        activity.ShowInfoPopupWindow(mvParam, msg)
    }

    /**
     * Shows the browse menu anchored to the attach-file row.
     */
    private fun onBrowseClick(activity: PublishStoryActivity, mvParam: View) {
        activity.showbrowsepopup(activity.txt_attachfile)
        System.gc()
    }

    private fun onBackClick(activity: PublishStoryActivity, mvParam: View) {
        activity.finish()
    }


    // Listeners for the tag entry field, the info and image buttons, and the preview and save
    // buttons, with the validation that runs before a story is saved.

    // Adds the entered tag (at most 20 characters, at most 15 tags) and clears the field.
    private fun onTagEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action adds a tag; any other action returns false without changes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_tags!!.text.toString().trim { it <= ' ' } != null) {
                        if (et_tags!!.text.toString().trim { it <= ' ' }.length > 0) {
                            // The length check uses the untrimmed text, so surrounding spaces
                            // count toward the 20 characters, while the stored tag is trimmed.
                            if (et_tags!!.text.toString().length <= 20) {
                                if (tagList != null && tagList!!.size == 15)
                                {
                                    val toast = Toast.makeText(
                                        this,
                                        resources.getString(R.string.tagalertmsg),
                                        Toast.LENGTH_LONG
                                    )
                                    toast.show()
                                } else {
                                    tagList!!.add(
                                        et_tags!!.text.toString().trim { it <= ' ' }
                                    )
                                    rv_tags!!.adapter = MyRecyclerAdapter()
                                }
                            }else{
                                val toast = Toast.makeText(
                                    this,
                                    resources.getString(R.string.tagwarning_length),
                                    Toast.LENGTH_LONG
                                )
                                toast.show()
                            }
                        }

                    }
                    // The field is cleared after Done even when the tag was refused.
                    et_tags!!.setText("")
                    // Returning false leaves the Done key's default handling to the keyboard.
                    return false
                }
         return false


    }
    private fun onImageClick(view: View) {
        openImageSourceDialog();
    }
    private fun onInfoClick(view: View) {
        ShowInfoPopupWindow(view,resources.getString(R.string.publish_info))
    }
    /**
     * Validates the form, computes the story flags and locks the form as a preview. A summary over
     * 250 characters, or a publication name equal to the user's own names, stops it with a toast.
     */
    private fun onPreviewClick(view: View) {


        if (ed_summary!!.text.toString().length <= 250 ) {
            // The publication name may not be the user's nickname or real name.
            if (chk_publish!!.isChecked && txt_publication_me!!.text.toString() != "" && (txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_Nickname().toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_fname()
                    .toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase().trim { it <= ' ' }.replace("\\s+".toRegex(), "") == AppPreferences.getInstance()
                    .get_fname().toLowerCase() + AppPreferences.getInstance()
                    .get_lname()
                    .toLowerCase())
            )
            {
                val toast =
                    Toast.makeText(
                        this,
                        resources.getString(R.string.pub_nick_msg),
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }
            else{
                                // The order matters: flagdisable is set before the adapters are
                                // rebuilt so they bind locked, and craeteack runs before
                                // Disableclicksforpreview reads Ack.
                                flagdisable=true
                                origintype()
                                checreadoutstatus()
                                truestory()
                                craeteack()
                                gettag()
                                checkstorysuitable()
                                checkprivacystatus()
                                checrackcontribution()
                                Disableclicksforpreview()

                        }


        } else {
            val toast =
                Toast.makeText(this, resources.getString(R.string.summarymaxchmsg), Toast.LENGTH_LONG)
            toast.show()
        }
    }
    /**
     * Saves the story as a draft. After the same summary and publication-name checks as
     * onPreviewClick, every accepted branch clears flagconfirm and starts SavePublishToServer, so
     * uploadFile sends story_status as Draft.
     */
    private fun onSaveClick(view: View) {
        if (ed_summary!!.text.toString().length <= 250 ) {
            // The publication name may not be the user's nickname or real name.
            if (chk_publish!!.isChecked && txt_publication_me!!.text.toString() != "" && (txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_Nickname().toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase() == AppPreferences.getInstance()
                    .get_fname()
                    .toLowerCase() || txt_publication_me!!.text.toString()
                    .toLowerCase().trim { it <= ' ' }.replace("\\s+".toRegex(), "") == AppPreferences.getInstance()
                    .get_fname().toLowerCase() + AppPreferences.getInstance()
                    .get_lname()
                    .toLowerCase())
            )
            {
                val toast =
                    Toast.makeText(
                        this,
                        resources.getString(R.string.pub_nick_msg),
                        Toast.LENGTH_SHORT
                    )
                toast.show()
            }else if(chk_publish!!.isChecked && txt_publication_me!!.text.toString()!="") {

                flagconfirm=false
                try {
                    SavePublishToServer().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }else if(chk_publish!!.isChecked && txt_publication_me!!.text.toString()=="")
            {
                flagconfirm=false
                try {
                    SavePublishToServer().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else{
                flagconfirm=false
                try {
                    SavePublishToServer().execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        } else {
            val toast =
                Toast.makeText(this, resources.getString(R.string.summarymaxchmsg), Toast.LENGTH_LONG)
            toast.show()
        }
    }
    /**
     * Publishes without repeating the summary and name checks. flagconfirm true makes uploadFile
     * choose Published or Private and makes onPostExecute set AppData.publishPress.
     */
    private fun onConfirmClick(view: View) {
        flagconfirm=true
        SavePublishToServer().execute()
    }



    /**
     * Looks up every form view once. Other methods use these fields with !!, so findView must run
     * before eventHandler and SetAllfields.
     */
    private fun findView() {
        txt_counter = findViewById<View>(R.id.txt_counter) as TextView
        txt_followers_count = findViewById<View>(R.id.txt_followers_count) as TextView
        pubstory_info_txt = findViewById<View>(R.id.pubstory_info_txt) as ImageView
        iv_back = findViewById<View>(R.id.iv_back) as ImageView
        pdf_delete = findViewById<View>(R.id.pdf_delete) as TextView
        summary_img = findViewById<View>(R.id.summary_img) as ImageView
        grd_follower = findViewById<View>(R.id.grd_follower) as GridView
        add_img_txt = findViewById<View>(R.id.add_img_txt) as TextView
        noimg_txt = findViewById<View>(R.id.noimg_txt) as TextView
        notag_txt = findViewById<View>(R.id.notag_txt) as TextView
        txt_add_file = findViewById<View>(R.id.txt_att) as TextView
        stry_is_txt = findViewById<View>(R.id.stry_is_txt) as TextView
        stry_is_by_txt = findViewById<View>(R.id.stry_is_by_txt) as TextView
        no_pdf_file = findViewById<View>(R.id.no_pdf_file) as TextView
        pdf_path = findViewById<View>(R.id.pdf_path) as TextView
        rd_grp_story_is = findViewById<View>(R.id.rd_grp_story_is) as RadioGroup
        stry_sut_txt = findViewById<View>(R.id.stry_sut_txt) as TextView
        rdg_every = findViewById<View>(R.id.rdg_every) as RadioGroup
        rdg_pub = findViewById<View>(R.id.rdg_pub) as RadioGroup
        view_file = findViewById<View>(R.id.view_file) as TextView
        et_tags = findViewById<View>(R.id.et_tags) as EditText
        privacy_txt = findViewById<View>(R.id.privacy_txt) as TextView
        nosummary_txt = findViewById<View>(R.id.nosummary_txt) as TextView
        card_tags = findViewById<View>(R.id.card_tags) as CardView
        rv_tags = findViewById<View>(R.id.rv_tags) as RecyclerView
        btn_add_image = findViewById<View>(R.id.btn_add_image) as Button
        lv_add_image = findViewById<View>(R.id.lv_add_image) as ListView
        sv_publish_story = findViewById<View>(R.id.sv_publish_story) as ScrollView
        btn_publish = findViewById<View>(R.id.btn_publish) as Button
        tv_header_title = findViewById<View>(R.id.tv_header_title) as TextView
        tv_header_title!!.text = resources.getString(R.string.Publish)
        txt_attachfile = findViewById<View>(R.id.txt_attachfile) as LinearLayout
        behind_stry__txt = findViewById<View>(R.id.behind_stry__txt) as TextView
        save = findViewById<View>(R.id.btn_save) as Button
        ed_summary = findViewById<View>(R.id.ed_summary) as EditText
        card_summary = findViewById<View>(R.id.card_summary) as CardView
        rd_public = findViewById<View>(R.id.rd_public) as RadioButton
        rd_private = findViewById<View>(R.id.rd_private) as RadioButton

        rd_business = findViewById<View>(R.id.rd_business) as RadioButton
        rd_everybody = findViewById<View>(R.id.rd_everybody) as RadioButton
        rd_adult = findViewById<View>(R.id.rd_adult) as RadioButton
        rd_readout = findViewById<View>(R.id.rd_readout) as RadioButton
        rd_ownwords = findViewById<View>(R.id.rd_ownwords) as RadioButton
        rd_teen = findViewById<View>(R.id.rd_teen) as RadioButton
        rd_told_oth_media = findViewById<View>(R.id.rd_told_oth_media) as RadioButton

        txt_orig_me = findViewById<View>(R.id.txt_orig_me) as EditText
        txt_translation_me = findViewById<View>(R.id.txt_translation_me) as EditText
        txt_publication_me = findViewById<View>(R.id.txt_publication_me) as EditText
        ed_story_me = findViewById<View>(R.id.ed_story_me) as EditText
        ed_behindstory = findViewById<View>(R.id.ed_behindstory) as EditText
        card_behindstory = findViewById<View>(R.id.card_behindstory) as CardView

        chk_original = findViewById<View>(R.id.chk_original) as CheckBox
        chk_tranlating = findViewById<View>(R.id.chk_tranlating) as CheckBox
        chk_publish = findViewById<View>(R.id.chk_publish) as CheckBox
        chk_fiction = findViewById<View>(R.id.chk_fiction) as CheckBox
        acklay = findViewById<View>(R.id.acklay) as LinearLayout
        readoutlay = findViewById<View>(R.id.readoutlay) as LinearLayout
        fictionlay = findViewById<View>(R.id.fictionlay) as LinearLayout
        cardfictionlay = findViewById<View>(R.id.card_fictionlay) as CardView
        btn2lay = findViewById<View>(R.id.btn2lay) as LinearLayout
        btn1lay = findViewById<View>(R.id.btn1lay) as LinearLayout
        ack = findViewById<View>(R.id.ack) as TextView
        ack_lay = findViewById<View>(R.id.ack_lay) as LinearLayout
        confirm = findViewById<View>(R.id.btn_confirm) as Button
        Edit = findViewById<View>(R.id.btn_edit) as Button
        makecoverlay = findViewById<View>(R.id.makecoverlay) as LinearLayout
        seleted_img_lay = findViewById<View>(R.id.seleted_img_lay) as LinearLayout
        seleted_img = findViewById<View>(R.id.seleted_img) as ImageView
        sel_des = findViewById<View>(R.id.sel_des1) as EditText
        addimageslay = findViewById<View>(R.id.addimageslay) as LinearLayout
        addimg_info = findViewById<View>(R.id.addimg_info) as ImageView
        // The add-image info icon starts hidden.
        addimg_info!!.visibility = View.GONE
    }

    // Asks the media scanner to index the file at CURRENT_IMAGE_DIRECTORY.
    private fun galleryAddPic() {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val imageFile = File(CURRENT_IMAGE_DIRECTORY)
        val contentUri = Uri.fromFile(imageFile)
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }

	private var followerDialog: Dialog? = null

	/* Picks a document from storage */
	private fun openGallery() {
		// Runs only when the storage permission is already granted; otherwise checkSelfPermission
		// requests it and nothing opens.
		if (checkSelfPermission()) {
			val intent: Intent
			intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
				Intent(
					Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				)
			else
				Intent(
					Intent.ACTION_PICK,
					MediaStore.Video.Media.INTERNAL_CONTENT_URI
				)
			// The type and action set here replace the pick intent built above, so the system
			// offers any content provider with PDFs. The result arrives under REQUEST_CODE_PDF,
			// and PickiT resolves its path.
			intent.type = "application/pdf"
			intent.action = Intent.ACTION_GET_CONTENT
			intent.putExtra("return-data", true)
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			startActivityForResult(
				intent,
				REQUEST_CODE_PDF
			)
		}
	}

	/*
	 * Picks an audio file from Google Drive, or opens the store page of Google
	 * Drive when it is not installed
	 */
	private fun openGalleryDrive() {
		if (checkSelfPermission()) {
			val string_app_name = "com.google.android.apps.docs"
			// setPackage restricts the pick to the app checked above, and ACTION_GET_CONTENT
			// replaces the ACTION_PICK that the intent was built with.
			if (checkAppAvailability(string_app_name)) {
				val intent: Intent
				intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
					Intent(
						Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					)
				else
					Intent(
						Intent.ACTION_PICK,
						MediaStore.Video.Media.INTERNAL_CONTENT_URI
					)
				intent.type = "audio/*"
				intent.setPackage(string_app_name)
				intent.action = Intent.ACTION_GET_CONTENT
				intent.putExtra("return-data", true)
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				startActivityForResult(
					intent,
					SELECT_AUDIO_REQUEST
				)
			} else {
				try {
					startActivity(
						Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=$string_app_name")
						)
					)
				} catch (e: ActivityNotFoundException) { //if GooglePlay app is not installed , this exception occurs it will take action to open google play using default browser
					startActivity(
						Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=$string_app_name")
						)
					)
				}
			}
		}
	}

	/*
	 * Picks a document from Dropbox, or opens the store page of Dropbox when it
	 * is not installed
	 */
	private fun openGalleryDropbox() {
		if (checkSelfPermission()) {
			try {
				val string_app_name = "com.dropbox.android"
				if (checkAppAvailability(string_app_name)) {
					val intent: Intent
					intent = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
						Intent(
							Intent.ACTION_PICK,
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						)
					else
						Intent(
							Intent.ACTION_PICK,
							MediaStore.Video.Media.INTERNAL_CONTENT_URI
						)

					intent.type = "document/*"
					intent.setPackage(string_app_name)
					intent.action = Intent.ACTION_GET_CONTENT
					intent.putExtra("return-data", true)
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					startActivityForResult(
						intent,
						SELECT_AUDIO_REQUEST
					)
				} else {
					try {
						startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=$string_app_name")
							)
						)
					} catch (e: ActivityNotFoundException) { //if GooglePlay app is not installed , this exception occurs it will take action to open google play using default browser
						startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=$string_app_name")
							)
						)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}


	/**
	 * Picks an image from the device's media store; onActivityResult handles it under
	 * REQUEST_CODE_GALLERY.
	 */
	private fun openGalleryToLoadImage() {
		startActivityForResult(
			Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI
			),
			REQUEST_CODE_GALLERY
		)
	}

	// Lets the user choose the image source: camera or gallery
	private fun openImageSourceDialog() {
		val imageSourceDialog = Dialog(this)
		imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		val window = imageSourceDialog.window
		window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		imageSourceDialog.setContentView(R.layout.dialog_add_image)
		val btn_capture_photo =
			imageSourceDialog.findViewById<Button>(R.id.btn_open_camera)
		val btn_gallery =
			imageSourceDialog.findViewById<Button>(R.id.btn_open_gallery)

		// Capture photo click
		btn_capture_photo.setOnClickListener {
			captureAndSavePhoto()
			imageSourceDialog.dismiss()
		}

		//Open Gallery click
		btn_gallery.setOnClickListener {
			openGalleryToLoadImage()
			imageSourceDialog.dismiss()
		}

		imageSourceDialog.show()
		// Set after show; the dialog still closes on back and on outside taps.
		imageSourceDialog.setCancelable(true)
	}

	/*
	 * Rewrites the image file at imagePath, rotated by degree when the image is
	 * wider than it is high, and returns the same path
	 */
	private fun rotateImage(degree: Int, imagePath: String): String {
		// An angle of 0 or less returns the path without touching the file.
		if (degree <= 0) {
			return imagePath
		}
		try {
			var bitmap =
				BitmapFactory.decodeFile(imagePath)
			val matrix = Matrix()
			// For example, a 4000 by 3000 photo with 90 degrees becomes 3000 by 4000, while a
			// bitmap already higher than wide is re-encoded unrotated.
			if (bitmap.width > bitmap.height) {
				matrix.setRotate(degree.toFloat())

				bitmap = Bitmap.createBitmap(
					bitmap, 0, 0, bitmap.width,
					bitmap.height, matrix, true
				)
			}
			// The extension after the last dot picks the encoder, and both PNG and JPEG are
			// written at quality 100.
			val imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1)
			val imageExtension =
				imageName.substring(imageName.lastIndexOf(".") + 1)

			val out = ByteArrayOutputStream()

			// Only png, jpg and jpeg extensions are compressed and written. Other extensions leave
			// the file as it was.
			if (imageExtension.equals("png", ignoreCase = true)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
			} else if (imageExtension.equals("jpeg", ignoreCase = true) || imageExtension.equals("jpg", ignoreCase = true)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
			}

			if (out.size() > 0) FileOutputStream(imagePath).use { it.write(out.toByteArray()) }
			out.flush()
			out.close()

			// The bitmap is recycled once it has been written.
			bitmap.recycle()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return imagePath
	}

	/**
	 * Sends the push data for the listed user ids through the shared queue; the reply is only
	 * checked for being JSON.
	 */
	private fun sendpush(user_id: String, push_data: JSONObject, story_id: String) {
		val sendpushUrl =
			NetworkUtility.send_background_push_multi_users
		val req = SendPushStringRequest(
			push_data,
			user_id,
			sendpushUrl,
			Response.Listener<String> { response ->
				try {
					JSONObject(response)
				} catch (e: JSONException) {
					e.printStackTrace()
				}
			},
			Response.ErrorListener { error ->
				Log.d("eror", error.toString())
			}
		)
		val requestQueue = RequestHelpers.queue(this)
		// Zero retries, so the push is tried once within the shared timeout.
		req.retryPolicy = DefaultRetryPolicy(
			NetworkUtility.timeouttime,
			0, 1f
		)
		requestQueue.add(req)
	}

    /**
     * Returns the path from rotateImage for the EXIF orientation of the photo; on any failure
     * the path it was given.
     */
    private fun getRightAngleImage(photoPath: String): String {
        try {
            // The EXIF orientation tag defaults to normal when missing. Undefined and normal map
            // to 0, the three rotations map to 90, 180 and 270, and any other value, such as a
            // mirrored one, maps to 90.
            val orientation = ExifInterface(photoPath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree = when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> 0
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 90
            }
            // rotateImage rewrites the file at the same path and returns that path.
            return rotateImage(degree, photoPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return photoPath
    }

    /**
     * The camera photo is compressed and added to the story's images; if compression fails the
     * photo is added as taken.
     */
    private suspend fun uploadCapturedImage(activity: PublishStoryActivity, actualFile: File, imageFile: File, path: String) {
        var imagePath = path
        try {
            // The compressed copy's path replaces the path passed in, and when compression throws,
            // actualFile's path is used instead. Either way, the incoming path value is not the
            // one that gets added.
            imagePath = Compressor.compress(activity, imageFile).path
            Log.e("file_size", "compressed_file_size >> " + File(imagePath).length() / 1024)
        } catch (e: Exception) {
            e.printStackTrace()
            imagePath = actualFile.path
        }
        // setCapturedImage then corrects the orientation and adds the image to the list.
        activity.setCapturedImage(imagePath)
    }

    /**
     * The picked gallery image is compressed and added to the story's images like a photo.
     */
    private suspend fun uploadGalleryImage(activity: PublishStoryActivity, actualFile: File, imageFile: File, path: String) =
        uploadCapturedImage(activity, actualFile, imageFile, path)

	/**
	 * Adds the image at photoPath to the story. The orientation correction runs off the main
	 * thread. onPostExecute then stores the path, asks the media scanner to index it, appends a
	 * model holding only image_name, rebuilds the list and scrolls to the bottom. The new image is
	 * last in the list, so it uses the preset description and cover slots at that index.
	 */
	internal fun setCapturedImage(photoPath: String) {

		object : AsyncTask<Void, Void, String>() {

			override fun doInBackground(vararg params: Void): String {
				var photoPathcpy = photoPath

				try {

					// Any failure keeps the unrotated path, so the image is still added.
					photoPathcpy = getRightAngleImage(photoPathcpy)
				} catch (e: Throwable) {
					e.printStackTrace()
				}
				return photoPathcpy
			}

			override fun onPostExecute(result: String) {
				super.onPostExecute(result)
				CURRENT_IMAGE_DIRECTORY = result

				galleryAddPic()
				val STARTIMG =
					Inner_storyimages_model()
				STARTIMG.image_name = CURRENT_IMAGE_DIRECTORY
				// The model holds only the path; its description and cover flag come from the
				// slots at its index.
				imgFilePathArray!!.add(STARTIMG)

				lv_add_image!!.adapter = MyAdapterAddImage()
				justifyListViewHeightBasedOnChildren(lv_add_image!!)
				btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
				// Scrolls the form to the bottom, where the new image row is.
				sv_publish_story!!.fullScroll(View.FOCUS_DOWN)
			}
		}.execute()
	}

	private fun showError(errorMessage: String) {
		val toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT)
		toast.show()
	}

	private fun showLongToast(msg: String) {
		val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG)
		toast.show()
	}

    /**
     * Picks the action by the menu item's title: the browse-file title opens the file picker
     * library, and the other title opens the system document picker. It returns true for any item,
     * marking the click as handled.
     */
    private fun browseMenuItemHandler(item: MenuItem): Boolean {
        if (item.title == resources.getString(R.string.browse_file)) {
            pickPdf()
        } else if (item.title == resources.getString(R.string.dropbox)) {
            openGallery()
        }
        return true
    }

    /**
     * Asks the server to rebuild the search entry of the saved story, with one retry and the
     * shared timeout.
     */
    private fun updatestorysearch(story_id: String) {
        val url = NetworkUtility.update_full_story_search
        val stringRequest = StorySearchUpdateRequest(
            story_id,
            url,
            Response.Listener<String> { response -> updateStorySearchSuccess(response) },
            Response.ErrorListener { error -> updateStorySearchError(error) }
        )
        // Getting the shared request queue
        val requestQueue = RequestHelpers.queue(this)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // Adding request to request queue
        requestQueue.add(stringRequest)
    }

    /**
     * Returns null to accept the file, or a message to show. With an extension, the file must be
     * readable and the extension must be "pdf" in any case, so ".../a.PDF" passes if it is
     * readable. Without an extension, the URI text only needs to contain "pdf".
     */
    private fun validateFile(uri: Uri): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val file = File(uri.path)

        //Check if it is PDF file using extension, or the uri itself when there is no extension
        if (extension.trim { it <= ' ' } != "") {
            if (file.canRead() && extension.lowercase(Locale.getDefault()) == "pdf") {
                return null
            }
        } else {
            val name = uri.toString()
            if (name.lowercase(Locale.getDefault()).contains("pdf")) {
                return null
            }
        }
        return """
                    File selected: ${uri.path}
                    Please, select a PDF file from your SD card
                    """.trimIndent()
    }

    /**
     * Asks the server to delete the removed images. Generate_deleted_imagesIDs runs first so
     * image_ids holds the current list. mystoryid must be set, which SetAllfields does.
     */
    fun DeleteImages() {
        val url = NetworkUtility.delete_story_image
        Generate_deleted_imagesIDs()
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, url,
            PublishResponseRouter(this, 5),
            ErrorRouter(this, 7)
        ) {
            // Form parameters: the common app values added by RequestHelpers, then the user, the
            // story and the comma-joined image ids.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                RequestHelpers.putAppVersion(
                    NetworkUtility.check_token,
                    "check_token",
                    params,
                    "check_token",
                    NetworkUtility.check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    NetworkUtility.platform,
                    "platform",
                    params,
                    "platform",
                    NetworkUtility.platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                params["user_id"] = user_id
                params["story_id"] = mystoryid!!
                params["image_ids"] = deletd_imageids!!
                return params
            }
        }

        // Getting the shared request queue
        val requestQueue = RequestHelpers.queue(this)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // Adding request to request queue
        requestQueue.add(stringRequest)
    }

    /**
     * Asks the server to delete the story's stored PDF; onPostExecute calls it after a save when
     * pdf_path has been emptied.
     */
    fun DeletePdf() {
        val url = NetworkUtility.delete_story_file
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, url,
            PublishResponseRouter(this, 0),
            ErrorRouter(this, 0)
        ) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                RequestHelpers.putAppVersion(
                    NetworkUtility.check_token,
                    "check_token",
                    params,
                    "check_token",
                    NetworkUtility.check_token,
                    "getInstance().getappversion()",
                    "app_version"
                )
                val user_id = RequestHelpers.putCommonParamsAndGetUserId(
                    NetworkUtility.platform,
                    "platform",
                    params,
                    "platform",
                    NetworkUtility.platform,
                    "getInstance().getlangcode()",
                    "lang_code",
                    "getInstance().getdeviceid()",
                    "device_id"
                )
                params["user_id"] = user_id
                params["story_id"] = mystoryid!!
                return params
            }
        }

        // Getting the shared request queue
        val requestQueue = RequestHelpers.queue(this)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // Adding request to request queue
        requestQueue.add(stringRequest)
    }
    /**
     * Requests one page of the followers listing. Page "1" resets latestSearchKey to "", and its
     * reply is dropped if a search started meanwhile. For example, the search tab opens with page
     * 1 and the user types "ann" before it returns: the page-1 reply then does not overwrite the
     * search results. Later pages are delivered whatever the key.
     */
    fun GetFollowerlist_forcircle(pageno: String) {
        if (pageno == "1") latestSearchKey = ""
        val url = NetworkUtility.user_followers_listing
        val stringRequest = FollowerListForCircleRequest(
            pageno,
            url,
            Response.Listener<String> { if (pageno != "1" || latestSearchKey == "") PublishStringResponseRouter(this, pageno, 0).onResponse(it) },
            ErrorRouter(this, 1)
        )
        // Creating a Request Queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // Adding request to request queue
        requestQueue!!.add(stringRequest)
    }

    /**
     * Called by PickiT with the resolved path. The progress dialog closes first. A path containing
     * "pdf" that validateFile accepts becomes storyPdfFile and myPdfPath, with the delete control
     * shown; other paths get an error toast.
     */
    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean,
        reason: String?
    ) {
        if(mdialog!=null){
            if (mdialog!!.isShowing()) mdialog!!.cancel()
        }

        if (wasSuccessful) {
            try {
                val myTopic: String = path!!
                val toastMessage: String?

               //check here file is pdf file or not
                if(myTopic.contains("pdf")) {
                    val newPath: String = path.substring(path.lastIndexOf("/") + 1)
                    val uri: Uri = Uri.parse(myTopic)
                    toastMessage = validateFile(uri)
                    if (toastMessage == null) {
                        storyPdfFile = File(myTopic)
                        pdf_path!!.visibility = View.GONE
                        view_file!!.visibility = View.GONE
                        pdf_delete!!.visibility = View.VISIBLE
                        myPdfPath = Uri.parse(myTopic).path
                        pdf_path!!.text = myPdfPath
                    } else {
                        Toast.makeText(applicationContext, toastMessage, Toast.LENGTH_LONG).show()
                    }
                }else{
                    toastMessage = "" + getString(R.string.uploadmsgpdf)
                    Toasty.error(this, "" + toastMessage, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showLongToast("Error, please see the log..")
        }
    }

    /**
     * Writes PickiT's copy progress into the views created in PickiTonStartListener.
     */
    override fun PickiTonProgressUpdate(progress: Int) {
        percentText!!.text = "$progress%"
        mProgressBar!!.progress = progress
    }

    /**
     * Expects PickiTonUriReturned to have created progressBar, which is closed here before the
     * percentage dialog opens. PickiTonProgressUpdate then writes into the percentText and
     * mProgressBar set here.
     */
    override fun PickiTonStartListener() {
        if (progressBar!!.isShowing()) progressBar!!.cancel()
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.myDialog))
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dailog_layout, null)
        percentText = dialogView.findViewById(R.id.percentText)
        percentText!!.setOnClickListener(PublishClickRouter(this, 0))
        mProgressBar = dialogView.findViewById(R.id.mProgressBar)
        mProgressBar!!.max = 100
        builder.setView(dialogView)
        mdialog = builder.create()
        mdialog!!.show()
    }

    /**
     * Shows a waiting dialog until PickiT starts copying the file.
     */
    override fun PickiTonUriReturned() {
        progressBar = ProgressDialog(this)
        progressBar!!.setMessage("Waiting to receive file...")
        progressBar!!.setCancelable(false)
        progressBar!!.show()
    }

    /**
     * Searches followers by key. latestSearchKey is set before sending, and a reply is passed on
     * only if its key is still the latest, so if the user types "ann" and then "anna" and the
     * "ann" reply comes back last, that reply is dropped.
     */
    fun SearchFollowerlist_c(searchkey: String) {
        latestSearchKey = searchkey
        val url = NetworkUtility.search_followers_list
        val stringRequest = SearchFollowerListRequest(
            searchkey,
            url,
            Response.Listener<String> { if (searchkey == latestSearchKey) PublishResponseRouter(this, 2).onResponse(it) },
            ErrorRouter(this, 3)
        )
        // Creating a Request Queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this)
        stringRequest.retryPolicy =
            DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f)
        // Adding request to request queue
        requestQueue!!.add(stringRequest)
    }

    /**
     * Shows msg in a popup under v with a bounce animation; a blank msg keeps the layout's own
     * text. The popup is focusable and has a background drawable, so it closes on an outside
     * touch.
     */
    fun ShowInfoPopupWindow(v: View?, msg: String) {
        val popWindow = PopupWindow(this)
        val layout = layoutInflater.inflate(R.layout.popup_at_info, null)
        val popup_txt = layout.findViewById<View>(R.id.popup_txt) as TextView
        if (msg.trim { it <= ' ' }.length > 0) {
            popup_txt.text = msg
        }
        popWindow.contentView = layout
        popWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow.isFocusable = true
        popWindow.setBackgroundDrawable(BitmapDrawable())

        popWindow.showAsDropDown(v)
        YoYo.with(Techniques.BounceInUp)
            .duration(800)
            .playOn(layout)
    }

    /**
     * Sets the privacy value from the radios, or "" when none is checked.
     */
    fun checkprivacystatus() {
        privacy = if (rd_public!!.isChecked()) {
            "Public"
        } else if (rd_private!!.isChecked()) {
            NetworkUtility.Private
        } else if (rd_business!!.isChecked()) {
            "Business"
        } else {
            ""
        }
    }

    /**
     * Maps the age radios to above_18, all or above_13, defaulting to all.
     */
    fun checkstorysuitable() {
        age_restriction = if (rd_adult!!.isChecked()) {
            "above_18"
        } else if (rd_everybody!!.isChecked()) {
            "all"
        } else if (rd_teen!!.isChecked()) {
            "above_13"
        } else {
            "all"
        }
    }

    /**
     * Sets Y or N for each contribution checkbox: adopted, translated and published.
     */
    fun checrackcontribution() {
        original = if (chk_original!!.isChecked()) {
            "Y"
        } else {
            "N"
        }
        translation = if (chk_tranlating!!.isChecked()) {
            "Y"
        } else {
            "N"
        }
        publising = if (chk_publish!!.isChecked()) {
            "Y"
        } else {
            "N"
        }
    }

    /**
     * Read out and own words each set Y or N. Other media sets other_media to "Y" and empties
     * raedout. readouttext ends up with the sentence of the last checked radio tested.
     */
    fun checreadoutstatus() {
        if (rd_readout!!.isChecked()) {
            raedout = "Y"
            readouttext = "The story is Read out from text by " + ed_story_me!!.text
        } else {
            raedout = "N"
        }
        if (rd_ownwords!!.isChecked()) {
            told = "Y"
            readouttext = "The story is Told in own words by " + ed_story_me!!.text
        } else {
            told = "N"
        }
        if (rd_told_oth_media!!.isChecked()) {
            other_media = "Y"
            raedout = ""
            readouttext = "The story is Told in other media by " + ed_story_me!!.text
        } else {
            other_media = ""
        }
    }

    /**
     * Dismisses the current loader; before any OpenLoader call it does nothing.
     */
    fun closeLoader() {
        if (pd != null) pd!!.dismiss()
    }




    /**
     * Loads the user's circles with the loader shown, through the shared queue with Volley's
     * default retries.
     */
    fun get_my_circle_list_c(){
        OpenLoader(this@PublishStoryActivity)
        val getCircle:String = NetworkUtility.my_circle_details

        val intApiVolleyResponsePost = PublishResponseRouter(this@PublishStoryActivity, 3)

        val errorListener = ErrorRouter(this@PublishStoryActivity, 4)
        val getCircleListRequest = MyCircleListRequest(getCircle,  intApiVolleyResponsePost, errorListener)

        // The queue in requestQueue is created on first use and shared by later fetches.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this@PublishStoryActivity)
        getCircleListRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue!!.add(getCircleListRequest)

    }

    /**
     * Loads frequent followers for the given page index, with an optional search key. The key
     * becomes latestSearchKey, and a reply whose key is no longer the latest is dropped, so after
     * typing "abc" and then clearing the field only the unfiltered reply is shown. The search tab
     * uses the same key, so switching tabs also drops older replies.
     */
    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        latestSearchKey = search_key
        // the loader is shown only for the first page of an unfiltered list
        if (index.toInt() == 0 && search_key=="") {
            OpenLoader(this@PublishStoryActivity)
        }
        val getfollowers: String = NetworkUtility.my_frequent_followers
        val intApiVolleyResponsePost = Response.Listener<String> { if (search_key == latestSearchKey) PublishStringResponseRouter(this@PublishStoryActivity, index,1).onResponse(it) }

        val errorListener = ErrorRouter(this@PublishStoryActivity, 5)
        val getFrequentFollowersRequest = FrequentFollowersRequest(index, search_key, getfollowers, intApiVolleyResponsePost, errorListener)

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this@PublishStoryActivity)
        getFrequentFollowersRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue!!.add(getFrequentFollowersRequest)

    }


    /**
     * Loads the details of the given follower ids with the loader shown.
     */
    fun get_prefiled_followers_details(followersIds:String) {
        OpenLoader(this@PublishStoryActivity)
        val getFollowersDetails: String = NetworkUtility.get_followers_details
        val intApiVolleyResponsePost = PublishResponseRouter(this@PublishStoryActivity, 1)

        val errorListener = ErrorRouter(this@PublishStoryActivity, 2)
        val myFollowerAddNewStoryRequest = FollowersDetailsRequest(followersIds, getFollowersDetails, intApiVolleyResponsePost, errorListener)

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this@PublishStoryActivity)
        myFollowerAddNewStoryRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue!!.add(myFollowerAddNewStoryRequest)

    }

    /**
     * Posts followersIds as followers_list, together with the user's app, platform, language and
     * device values. The loader stays open until the reply or error handler closes it.
     */
    fun get_selefollower_details() {
        OpenLoader(this)
        val stringRequest =
            object :
                
                StringRequest(
                    Request.Method.POST, NetworkUtility.get_followers_details, PublishResponseRouter(this, 4),
                    ErrorRouter(this, 6)
                )
            {
                override fun getParams(): Map<String, String>? {
                    val map = HashMap<String, String>()
                    map["check_token"] = NetworkUtility.check_token
                    map["app_version"] = AppPreferences.getInstance().getappversion()
                    map["platform"] = NetworkUtility.platform
                    map["lang_code"] = AppPreferences.getInstance().getlangcode()
                    map["device_id"] = AppPreferences.getInstance().getdeviceid()
                    map["user_id"] = AppPreferences.getInstance().getuser_id()
                    map["followers_list"] = followersIds
                    return map
                }
            }
        // The request queue is created on first use and shared by later calls.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this)
        stringRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        requestQueue!!.add(stringRequest)
    }

    /**
     * Joins the tags with commas, e.g. ["a","b","c"] gives "a,b,c". A null or empty list gives
     * "", so tags taken off after a preview are not published.
     */
    fun gettag() {
        tagl = ""
        if (tagList != null) {
            if (tagList!!.size > 0) {
                for (i in tagList!!.indices) {
                    if (i == 0) {
                        tagl = "$tagl${tagList!![i]}"
                    } else {
                        tagl = "$tagl,${tagList!![i]}"
                    }
                }
            }
        }
    }

    /**
     * Sizes a ListView to the total height of its rows, so every row shows inside the scroll view.
     * Three rows of 120 pixels with a 2-pixel divider give 364. Each row is built and measured
     * without limits, and a null adapter leaves the height unchanged.
     */
    fun justifyListViewHeightBasedOnChildren(listView: ListView) {

        try {
            val adapter: Adapter = listView.adapter ?: return
            val vg: ViewGroup = listView
            var totalHeight = 0
            val count = adapter.count
            for (i in 0 until count) {
                val listItem: View = adapter.getView(i, null, vg)
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }
            val par = listView.layoutParams
            par.height = totalHeight + listView.dividerHeight *
                    (adapter.count - 1)
            try {
                listView.layoutParams = par
                listView.requestLayout()
            }
            catch (ex : Exception)
            {
                ex.printStackTrace()
            }

        }
        catch (ex : Exception)
        {
            ex.printStackTrace()
        }
    }

    /**
     * Handles the three pick results. Camera: the saved file is compressed and added. Gallery: the
     * file path comes from the media store's DATA column, and a small image triggers a warning but
     * is still added. PDF: PickiT resolves the path and reports back through
     * PickiTonCompleteListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // Uses the copy in AppData when the field is empty.
                if (CURRENT_IMAGE_DIRECTORY.isEmpty()) {
                    CURRENT_IMAGE_DIRECTORY = AppData.imgdirectory
                }
                val file2 = File(CURRENT_IMAGE_DIRECTORY)
                var file1 = File(CURRENT_IMAGE_DIRECTORY)
                Log.e("file_size", "actual_file_size >> " +((file2.length() / 1024).toString().toInt()))

                // The path passed on is replaced inside uploadCapturedImage, so its empty value
                // does not matter.
                var file = ""
                try {
                    lifecycleScope.launch {
                        uploadCapturedImage(this@PublishStoryActivity,file2,file1,file)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (requestCode == REQUEST_CODE_GALLERY) {
                val pdfUri = intent!!.getData()
                // The DATA column gives a filesystem path for the picked image.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

                val cursor = contentResolver.query(
                    pdfUri!!, filePathColumn,
                    null, null, null
                )
                cursor!!.moveToFirst()
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, pdfUri)
                    val width = bitmap.width
                    val height = bitmap.height
                    // Below 600 pixels wide or 315 pixels high shows the warning; 500 by 400 does
                    // so because of its width. The image is still added.
                    if(width < 600 || height < 315){
                        warning_imageResolution()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val file2 = File(cursor.getString(columnIndex))
                var file1 = File(cursor.getString(columnIndex))
                cursor.close()
                Log.e("file_size", "actual_file_size >> " +((file2.length() / 1024).toString().toInt()))

                var image_path_sent = ""
                try {
                    lifecycleScope.launch {
                        uploadGalleryImage(this@PublishStoryActivity,file2,file1,image_path_sent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (requestCode == REQUEST_CODE_PDF && resultCode == RESULT_OK) {
                Log.e("Data", "data data" + Gson().toJson(intent!!.data))
                Log.e("Data", "data" + Gson().toJson(intent))
                // PickiT resolves the picked URI to a file path and answers through the PickiT
                // callbacks of this activity.
                pickiT!!.getPath(intent.data, Build.VERSION.SDK_INT)
            }
        } else if (requestCode == REQUEST_CODE_PDF && resultCode == RESULT_CANCELED) {
            // A cancelled PDF pick shows the no-app message.
            Toast.makeText(this, resources.getString(R.string.NoAppmsg), Toast.LENGTH_LONG)
                .show()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // PickiT's temporary copy is deleted when leaving by back.
        pickiT!!.deleteTemporaryFile(this)
        this.finish()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mCurrentOrientation = newConfig.orientation
    }



    /**
     * Order matters: the layout comes before findView, findView before eventHandler and
     * SetAllfields, and the thirty preset slots before SetAllfields writes into them. A failure
     * while filling the form is printed and leaves the form partly filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_publish_story)

        findView()

        eventHandler()
        pickiT = PickiT(this, this, this)

        // 0..29 is inclusive, giving thirty slots in each list.
        for (i in 0..29) {
            desc_changed.add(i, "")
            cover_changed.add(i, "N")
        }

        try {
            posi = AppData.pos.toInt()
            dName1 = AppData.dName1
            SetAllfields()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tags scroll horizontally.
        rv_tags!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops the queue's dispatchers so that no further requests are processed once the screen is
     * gone.
     */
    override fun onDestroy() {
        requestQueue?.stop()
        super.onDestroy()
    }

    /**
     * Shows the per-image popup menu under v with a flip animation.
     */
    fun onShowPopupWindow(v:View?,pos:Int) {
        // inflate the layout of the popup window
       val pop = PopupWindow(this)
        val view: View = layoutInflater.inflate(R.layout.popup_layout,null)
        val rl_item_remove = view.findViewById<View>(R.id.ll_item_remove) as LinearLayout


        pop.contentView = view
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pop.width = ViewGroup.LayoutParams.WRAP_CONTENT

        pop.isFocusable = true
        pop.setBackgroundDrawable(BitmapDrawable())
        pop.showAsDropDown(v)
        YoYo.with(Techniques.FlipInX)
            .duration(1000)
            .playOn(view)

        // Removes the image at pos from the story's image list.
        rl_item_remove.setOnClickListener(PopupClickRouter(pop, this, pos))


    }

    fun origintype(){
        // Ticking the original box marks the story "Adopted"; otherwise it is "Original".
        origin = if (chk_original!!.isChecked) {
            "Adopted"
        } else {
            "Original"
        }
    }

     /**
      * From API 33 it returns the media and notification permissions, and below that the storage
      * permissions.
      */
     fun permissions(): Array<String> {
        return  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storage_permissions_33
        } else {
            storage_permissions
        }
    }

    /**
     * Picks a PDF through the file picker library. The chosen file becomes storyPdfFile and
     * myPdfPath, with the delete control shown. A null result throws inside the try and is
     * printed, leaving the form unchanged.
     */
    fun pickPdf() {
        filePicker.pickPdf { meta: FileMeta? ->
            try {
                Log.e("File Size", "The name of the file is ==> " + meta?.name)
                Log.e("File Size", "The size of the file is ==> " + meta?.sizeKb)
                pdf_path!!.visibility = View.GONE
                view_file!!.visibility = View.GONE
                pdf_delete!!.visibility = View.VISIBLE
                val file = meta?.file!!
                myPdfPath = file.path
                storyPdfFile = file
                pdf_path!!.text = myPdfPath
            }
            catch (e:Exception){
                e.printStackTrace()
            }

        }
    }


    /**
     * Shrinks an image file in place and rewrites it as JPEG at quality 100, returning the file,
     * or null on any failure. The scale doubles while both halved sides stay at least 75: 4000 by
     * 3000 goes through 2, 4, 8 and 16, stops at 32 and decodes to 125 by 93.
     */
    fun saveBitmapToFile(file: File): File? {
        return try {

            // BitmapFactory options to downsize the image
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            boundsOptions.inSampleSize = 6
            // factor of downsizing the image
            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, boundsOptions)
            inputStream.close()

            // The new size we want to scale to
            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            while (boundsOptions.outWidth / scale / 2 >= REQUIRED_SIZE &&
                boundsOptions.outHeight / scale / 2 >= REQUIRED_SIZE
            ) {
                scale *= 2
            }
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = scale
            inputStream = FileInputStream(file)
            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions)
            inputStream.close()

            // here i override the original image file
            file.createNewFile()
            val outputStream = FileOutputStream(file)
            // The original file is overwritten with the smaller JPEG.
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            selectedBitmap.recycle()
            file
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sets a grid's height to the row height times the number of rows. Only the first item is
     * measured, so the adapter needs at least one item. Seven items in three columns give 7/3 =
     * 2.33, plus 1, truncated to 3 rows.
     */
    fun setGridViewHeightBasedOnChildren(gridView: GridView?, columns: Int) {
        val listAdapter = gridView!!.adapter ?: return
        val items = listAdapter.count
        val rows: Int
        val view = listAdapter.getView(0, null, gridView)
        view.measure(0, 0)
        var totalHeight = view.measuredHeight
        rows = if (items > columns) {
            val exactRows = items.toFloat() / columns
            (exactRows + 1).toInt()
        } else {
            1
        }
        totalHeight *= rows
        val params = gridView.layoutParams
        params.height = totalHeight
        gridView.layoutParams = params
    }

    /**
     * Shows the browse menu under v. The reflection reaches the menu's hidden popup helper to turn
     * on icons; if anything there fails, it is printed and the menu shows without icons.
     */
    @SuppressLint("RestrictedApi")
    fun showbrowsepopup(v: View?) {
        val popup = PopupMenu(this@PublishStoryActivity, v)
        // Force the popup to show item icons through its hidden helper
        try {
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", java.lang.Boolean.TYPE
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popup.menuInflater.inflate(R.menu.popup_chose_dropbox_filebrowse, popup.menu)
        popup.setOnMenuItemClickListener(MenuItemRouter(this, 2))
        popup.menu.findItem(R.id.one)
        popup.menu.findItem(R.id.two)
        popup.show()
    }

    /**
     * Sets true_story to "Y" when the fiction checkbox is ticked and "N" otherwise.
     */
    fun truestory() {
        true_story = if (chk_fiction!!.isChecked) {
            "Y"
        } else "N"
    }


    /**
     * Image rows of the form. Every getView inflates a new row and reads its state from
     * imgFilePathArray, cover_changed and desc_changed at that index. flagdisable locks the radio,
     * the description and the remove button.
     */
    inner class MyAdapterAddImage : BaseAdapter() {

        override fun getCount(): Int {
            return imgFilePathArray!!.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        override
        fun getView(i: Int, convertView: View?, parent: ViewGroup): View {

            val rowView: View = layoutInflater.inflate(R.layout.listview_add_image, parent, false)

            val iv_add_image = rowView.findViewById<ImageView>(R.id.iv_add_image)
            val iv_more_published = rowView.findViewById<ImageView>(R.id.iv_more_published)
            val rb_check =rowView.findViewById<RadioButton>(R.id.rb_check)
            des = rowView.findViewById<EditText>(R.id.des)

            model = Inner_storyimages_model()
            strm = Inner_storyimages_model()
            strm = imgFilePathArray!![i]

            if (imgarr!!.size == 0 && i == flag&&!flagdisable)
                rb_check.isChecked = true

            // A "Y" slot ticks the row; the radio's state is kept nowhere else.
            val chk_stat = cover_changed[i]

            if(chk_stat=="Y")
                rb_check.isChecked = true

            if (i<imgFilePathArray!!.size){

                // Server images load through Picasso, using the thumbnail unless image_thum is "".
                // Local files are decoded small through setPic.
                if(strm!!.image_name.startsWith("http://")||strm!!.image_name.startsWith("https://")){
                    if (strm!!.image_thum==""){
                        Picasso.get().load(strm!!.image_name).fit().into(iv_add_image)
                    }
                    else{
                        Picasso.get().load(strm!!.image_thum).fit().into(iv_add_image)
                    }

                }
                else{
                    try {
                        val bitmap: Bitmap? = setPic(i, 48, 48)
                        if (bitmap!=null) {
                            iv_add_image.setImageBitmap(bitmap)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            try {
                // The slot text is set first, and then the model's description, when not null,
                // replaces it. Both run before the TextWatcher below is attached, so neither
                // writes back into desc_changed.
                val desc_chg = desc_changed[i]
                des!!.setText(desc_chg)

                if (strm!!.description!=null) {
                    strm!!.description
                    des!!.setText(strm!!.description)
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            // In preview, the row at checkposition is labelled as the cover, and every row is
            // disabled.
            if(flagdisable)
            {
                if(checkposition==i)
                {
                    rb_check.text = "Cover Photo"
                    rb_check.isChecked = true
                }
                rb_check.isEnabled = false
                des!!.isEnabled = false
            }

            // Same cover handling as onCoverCheckClick, plus bringing the add button into view.
            rb_check.setOnClickListener {

                if(!flagdisable)
                {
                    rb_check.isEnabled = true
                    for (t in 0..imgFilePathArray!!.size + 1 ) {

                        cover_changed.add(
                            t,
                            "N"
                        )
                    }

                    cover_changed.removeAt(i)
                    cover_changed[i] = "Y"

                    val baseAdapter = lv_add_image!!.adapter as BaseAdapter
                    baseAdapter.notifyDataSetChanged()
                    btn_add_image!!.parent.requestChildFocus(btn_add_image, btn_add_image)
                }
                else
                {
                    rb_check.isEnabled = false
                }
            }

            // Binding the ticked row records it as the cover: its path, its description and its
            // index in checkposition, which uploadFile uses for cover_img.
            if(rb_check.isChecked&&!flagdisable)
            {
                imagepath = strm!!.image_name
                imagedes = des!!.text.toString()
                checkposition = i
            }

                // The more button opens the remove popup unless the form is locked.
                iv_more_published.setOnClickListener {
                    if(!flagdisable)
                    {
                        onShowPopupWindow(iv_more_published, i)
                    }
                }

            des!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(editable: Editable) {
                    // Every edit is stored at the row's index, so uploadFile sends the latest text
                    // even when the row is off screen.
                    desc_changed[i] = editable.toString()

                }
            })
            return rowView
        }
        /**
         * Rows are disabled as list items while previewing.
         */
        override fun isEnabled(position: Int): Boolean {

            return !flagdisable
        }
    }


    /**
     * Tag chips in a horizontal list. A cross removes the tag at the bound position and sets a new
     * adapter, so every chip binds again with its shifted position.
     */
    inner class MyRecyclerAdapter : RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tv_tag_name: TextView = itemView.findViewById(R.id.tv_tag_name)
            var tv_cross: TextView = itemView.findViewById(R.id.tv_cross)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = layoutInflater.inflate(R.layout.recyclerview_tags_row, parent, false)

            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            //set name
            if (tagList!![position].length > 0) {
                holder.tv_tag_name.text = tagList!![position]
            }

            holder.tv_cross.setOnClickListener {
                if(!flagdisable)
                {
                    tagList!!.removeAt(position)
                    rv_tags!!.adapter = MyRecyclerAdapter()
                }
            }
        }

        override fun getItemCount(): Int {
            return tagList!!.size
        }
    }


    /**
     * Uploads the story off the main thread. doInBackground runs uploadFile, whose reply or error
     * text reaches onPostExecute.
     */
    inner class SavePublishToServer : AsyncTask<Void, Int, String>() {

        // Bytes sent so far, shown as a percentage of the whole request.
        fun onTransferred(num: Long) {
            publishProgress(((num / totalSize.toFloat()) * 100).toInt())
        }

        // The story's flags, tags and acknowledgement are read from the form before it is sent,
        // and the loader holds the percentage text that onProgressUpdate writes.
        override fun onPreExecute() {
            super.onPreExecute()
            origintype()
            checreadoutstatus()
            truestory()
            craeteack()
            gettag()
            checkstorysuitable()
            checkprivacystatus()
            checrackcontribution()
            // The loader is opened last, so avi_text_percentage points at it when progress
            // arrives.
            OpenLoader(this@PublishStoryActivity)
        }

        /**
         * The reply of create_update_story: on success the removed images and file are deleted
         * on the server, the search index is refreshed, the chosen users are notified and the
         * studio opens on the published tab (or the draft tab after Save).
         */
        override fun onPostExecute(result: String?) {
            try {
                val jsonResult = JSONObject(result)
                val success = jsonResult.getString("success")
                // Any blocked value other than "N" is treated as blocked and sends the user to
                // login.
                if (jsonResult.getString("blocked") != "N") {
                    AppData.blocked = true
                    startActivity(Intent(this@PublishStoryActivity, LoginActivity::class.java))
                    finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else if (success == "1") {
                    // The deletion requests follow the save, so images are removed on the server
                    // only after the story update has succeeded.
                    if (Arrdeletedimgids != null && Arrdeletedimgids!!.size > 0) {
                        DeleteImages()
                    }
                    // The file is gone when its hidden path was cleared; the preview hides the delete
                    // control of a file that is still attached.
                    if (pdf_path!!.text.toString().trim().isEmpty()) {
                        DeletePdf()
                    }
                    // The returned story id drives the search update, the push and
                    // AppData.draft_storyid.
                    val storyId = jsonResult.getString("story_id")
                    updatestorysearch(storyId)
                    // A push is sent only when the reply carries both user_ids and push_data.
                    if (jsonResult.has("user_ids") && jsonResult.has("push_data")) {
                        sendpush(jsonResult.getString("user_ids"), jsonResult.getJSONObject("push_data"), storyId)
                    }
                    Toast.makeText(this@PublishStoryActivity, resources.getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show()
                    AppData.draft_storyid = storyId
                    // Publishing sets publishPress and saving sets savePress in AppData before
                    // this screen closes.
                    if (flagconfirm) AppData.publishPress = "on" else AppData.savePress = "on"
                    finish()
                } else {
                    // A success value other than "1" shows the server's msg.
                    Toast.makeText(this@PublishStoryActivity, jsonResult.getString("msg"), Toast.LENGTH_SHORT).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // A reply that is not JSON, such as "Error occurred! Http Status Code: 500" from
                // uploadFile or an exception text, is shown as it is.
                Toast.makeText(this@PublishStoryActivity, "" + result, Toast.LENGTH_LONG).show()
            }
            // closeLoader runs after the blocked, success, failure and non-JSON cases alike.
            closeLoader()
        }

        /**
         * Runs on the background thread; only uploadFile's string result passes back to
         * onPostExecute.
         */
        override fun doInBackground(vararg params: Void?): String {
            return uploadFile()
        }


        /**
         * Writes the newest percentage into the loader's text, e.g. "42%".
         */
        override fun onProgressUpdate(vararg progress: Int?) {

            avi_text_percentage!!.text = StringBuilder().append(
                progress[0]
            ).append('%').toString()

        }

        private fun uploadFile(): String {
            var responseString: String
            Log.e(
                "businessOwnerEmailId",
                "businessOwnerEmailId >>>$businessOwnerEmailId"
            )
            // The Apache HTTP client's connection manager is shut down in finally.
            val httpclient: HttpClient = DefaultHttpClient()
            val create_update_story: String? = NetworkUtility.create_update_story
            val httppost: HttpPost = HttpPost(create_update_story)
            val loggedParams: ArrayList<String> = ArrayList<String>()

            try {
                val manme: Inner_storyimages_model = Inner_storyimages_model()

                // Reports upload progress as a percentage of the total request size
                val multipartContent = AndroidMultiPartEntity { num -> onTransferred(num) }


                if (imgFilePathArray != null && imgFilePathArray!!.size > 0) {
                    var i = 0
                    val size = imgFilePathArray!!.size
                    while (i < size) {
                        val inner_storyimages_model: Inner_storyimages_model =
                            imgFilePathArray!!.get(i)
                        val file_name: String = inner_storyimages_model.image_name!!
                        val sourceFile: File = File(file_name)
                        // desc_changed[i] is read for image i, so the slots must stay aligned with
                        // the images.
                        val description: String = desc_changed.get(i)
                        val imageId: String? = inner_storyimages_model.image_id
                        //if file not on server then upload the file, otherwise send the id of the file and its description
                        if (!(file_name.startsWith("http://") || file_name.startsWith("https://"))) {
                            // A blank local path adds no parts for its index, which leaves a gap
                            // in the story_img numbering.
                            if (file_name.trim { it <= ' ' }.toString() != "") {
                                multipartContent.addPart(
                                    "story_img[" + i + "][image_name]",
                                    FileBody(sourceFile)
                                )
                                loggedParams.add("story_img[" + i + "][image_name]> sourceFile")
                                multipartContent.addPart(
                                    "story_img[" + i + "][title]",
                                    StringBody(getUniqueImageName())
                                )
                                loggedParams.add("story_img[" + i + "][title]> " + getUniqueImageName())
                                multipartContent.addPart(
                                    "story_img[" + i + "][description]",
                                    StringBody(description, Charset.forName("UTF-8"))
                                )
                                loggedParams.add("story_img[" + i + "][description]> " + description)
                                if (checkposition == i) {
                                    multipartContent.addPart(
                                        "story_img[" + i + "][cover_img]",
                                        StringBody("Y")
                                    )
                                    loggedParams.add("story_img[" + i + "][cover_img]> Y")
                                } else {
                                    multipartContent.addPart(
                                        "story_img[" + i + "][cover_img]",
                                        StringBody("N")
                                    )
                                    loggedParams.add("story_img[" + i + "][cover_img]> N")
                                }
                            }
                        } else {
                            // set image id and description
                            multipartContent.addPart(
                                "story_img[" + i + "][image_id]",
                                StringBody(imageId)
                            )
                            loggedParams.add("story_img[" + i + "][image_id] > " + imageId)
                            multipartContent.addPart(
                                "story_img[" + i + "][title]",
                                StringBody(getUniqueImageName())
                            )
                            loggedParams.add("story_img[" + i + "][title] > " + getUniqueImageName())
                            multipartContent.addPart(
                                "story_img[" + i + "][description]",
                                StringBody(description, Charset.forName("UTF-8"))
                            )
                            loggedParams.add("story_img[" + i + "][description] > " + description)
                            if (checkposition == i) {
                                multipartContent.addPart(
                                    "story_img[" + i + "][cover_img]",
                                    StringBody("Y")
                                )
                                loggedParams.add("story_img[" + i + "][cover_img]> Y")
                            } else {
                                multipartContent.addPart(
                                    "story_img[" + i + "][cover_img]",
                                    StringBody("N")
                                )
                                loggedParams.add("story_img[" + i + "][cover_img]> N")
                            }
                        }
                        i++
                    }
                }

                //Add story_file

                if (myPdfPath != null && myPdfPath!!.trim { it <= ' ' }.toString() != "") {
                    // sourceFile may be null
                    val sourceFile: File? = storyPdfFile
                    // The file part is added only when myPdfPath is not blank, that is, for a file
                    // picked on this screen.
                    multipartContent.addPart("story_file", FileBody(sourceFile))
                    loggedParams.add("story_file> pdfFile here")
                }

                //Prepare parameter list

                multipartContent.addPart("user_id", StringBody(AppPreferences.getInstance().getuser_id()))
                loggedParams.add("user_id > " + AppPreferences.getInstance().getuser_id())

                // The story's identity, title, genre, language and author come from sm, the story
                // loaded in SetAllfields.
                multipartContent.addPart("story_title", StringBody(sm!!.story_title, Charset.forName("UTF-8")))
                loggedParams.add("story_title > " + sm!!.story_title)

                multipartContent.addPart("story_id", StringBody(sm!!.story_id))
                loggedParams.add("story_id > " + sm!!.story_id)

                multipartContent.addPart("genre_id", StringBody(sm!!.genre_id))
                loggedParams.add("genre_id > " + sm!!.genre_id)

                multipartContent.addPart("check_token", StringBody(NetworkUtility.check_token))
                loggedParams.add("check_token > " + NetworkUtility.check_token)
                multipartContent.addPart(
                    "app_version",
                    StringBody(AppPreferences.getInstance().getappversion())
                )
                loggedParams.add("app_version > " + AppPreferences.getInstance().getappversion())
                multipartContent.addPart("platform", StringBody(NetworkUtility.platform))
                loggedParams.add("platform > " + NetworkUtility.platform)

                multipartContent.addPart("lang_code", StringBody(AppPreferences.getInstance().getlangcode()))
                loggedParams.add("lang_code > " + AppPreferences.getInstance().getlangcode())
                multipartContent.addPart("lang_id", StringBody(sm!!.lang_id))
                loggedParams.add("lang_id > " + sm!!.lang_id)

                multipartContent.addPart("device_id", StringBody(AppPreferences.getInstance().getdeviceid()))
                loggedParams.add("device_id > " + AppPreferences.getInstance().getdeviceid())

                multipartContent.addPart("author_id", StringBody(sm!!.author_id))
                loggedParams.add("author_id > " + sm!!.author_id)

                multipartContent.addPart("author_name", StringBody(sm!!.author_name, Charset.forName("UTF-8")))
                loggedParams.add("author_name > " + sm!!.author_name)

                multipartContent.addPart("lang_locale_id", StringBody(sm!!.country_id))
                loggedParams.add("lang_locale_id > " + sm!!.country_id)

                // story_status on confirm: business gives Private with the business email, public
                // gives Published, and private gives Private with followersIds. On save it is
                // Draft, with followersIds only when private is checked.
                if (flagconfirm) {
                    if (rd_private!!.isChecked() == false) {
                        if (rd_business!!.isChecked() == true) {
                            multipartContent.addPart(
                                "story_status",
                                StringBody(NetworkUtility.Private)
                            )
                            loggedParams.add("story_status > " + NetworkUtility.Private)
                            multipartContent.addPart("business_owner_email", StringBody(businessOwnerEmailId))
                            loggedParams.add("business_owner_email > " + businessOwnerEmailId)
                        } else {
                            multipartContent.addPart(
                                "story_status",
                                StringBody(NetworkUtility.Published)
                            )
                            loggedParams.add("story_status > " + NetworkUtility.Published)
                        }
                        multipartContent.addPart("private_story_follower_ids", StringBody(""))
                        loggedParams.add("private_story_follower_ids > ")
                    } else {
                        multipartContent.addPart(
                            "story_status",
                            StringBody(NetworkUtility.Private)
                        )
                        loggedParams.add("story_status > " + NetworkUtility.Private)
                        multipartContent.addPart("private_story_follower_ids", StringBody(followersIds))
                        loggedParams.add("private_story_follower_ids > " + followersIds)
                    }

                    //If Flag confirm 0
                } else {
                    if (rd_private!!.isChecked() == false) {
                        multipartContent.addPart(
                            "story_status",
                            StringBody(NetworkUtility.Draft)
                        )
                        loggedParams.add("story_status > " + NetworkUtility.Draft)
                        multipartContent.addPart("private_story_follower_ids", StringBody(""))
                        loggedParams.add("private_story_follower_ids > ")
                    } else {
                        multipartContent.addPart(
                            "story_status",
                            StringBody(NetworkUtility.Draft)
                        )
                        loggedParams.add("story_status > " + NetworkUtility.Draft)
                        multipartContent.addPart("private_story_follower_ids", StringBody(followersIds))
                        loggedParams.add("private_story_follower_ids > " + followersIds)
                    }
                }


                // Ack is sent empty when no acknowledgement line applies.
                multipartContent.addPart("acknowledgement", StringBody(Ack, Charset.forName("UTF-8")))
                loggedParams.add("acknowledgement > " + Ack)


                multipartContent.addPart(
                    "story_summary",
                    StringBody(ed_summary!!.getText().toString(), Charset.forName("UTF-8"))
                )
                loggedParams.add("story_summary > " + ed_summary!!.getText())
                multipartContent.addPart("moderator_id", StringBody(""))
                loggedParams.add("moderator_id > ")
                multipartContent.addPart(
                    "narrator_note",
                    StringBody(ed_behindstory!!.getText().toString(), Charset.forName("UTF-8"))
                )
                loggedParams.add("narrator_note > " + ed_behindstory!!.getText())

                // origin is "Adopted" or "Original", as set by origintype in onPreExecute.
                multipartContent.addPart("origin_type", StringBody(origin))
                loggedParams.add("origin_type > " + origin)

                // Other media sends its flag and description; otherwise read_out and the teller's
                // name are sent.
                if (rd_told_oth_media!!.isChecked() == true) {
                    multipartContent.addPart("other_media", StringBody(other_media))
                    loggedParams.add("other_media > " + other_media)
                    multipartContent.addPart(
                        "other_media_desc",
                        StringBody(ed_story_me!!.getText().toString(), Charset.forName("UTF-8"))
                    )
                    loggedParams.add("other_media_desc > " + ed_story_me!!.getText())
                } else {
                    multipartContent.addPart("read_out", StringBody(raedout))
                    loggedParams.add("read_out > " + raedout)
                    multipartContent.addPart(
                        "read_out_own_words_name",
                        StringBody(ed_story_me!!.getText().toString(), Charset.forName("UTF-8"))
                    )
                    loggedParams.add("read_out_own_words_name > " + ed_story_me!!.getText())
                }

                // translated, age_restriction and true_story come from the check methods run in
                // onPreExecute.
                multipartContent.addPart("translated", StringBody(translation))

                loggedParams.add("translated > " + translation)


                multipartContent.addPart("age_restriction", StringBody(age_restriction))
                loggedParams.add("age_restriction > " + age_restriction)

                multipartContent.addPart("tags", StringBody(tagl, Charset.forName("UTF-8")))
                loggedParams.add("tags > " + tagl)

                multipartContent.addPart("true_story", StringBody(true_story))
                loggedParams.add("true_story > " + true_story)

                multipartContent.addPart(
                    "adopted_name",
                    StringBody(txt_orig_me!!.getText().toString(), Charset.forName("UTF-8"))
                )
                loggedParams.add("adopted_name > " + txt_orig_me!!.getText())

                multipartContent.addPart(
                    "publication_name",
                    StringBody(txt_publication_me!!.getText().toString(), Charset.forName("UTF-8"))
                )
                loggedParams.add("publication_name > " + txt_publication_me!!.getText())

                multipartContent.addPart(
                    "translator_name",
                    StringBody(txt_translation_me!!.getText().toString(), Charset.forName("UTF-8"))
                )
                loggedParams.add("translator_name > " + txt_translation_me!!.getText())


                Log.e("", "" + Gson().toJson(loggedParams))
                System.out.println(">>> Param List >>> " + Gson().toJson(loggedParams))

                // Read before the body is written, so onTransferred can turn byte counts into
                // percentages.
                totalSize = multipartContent.contentLength

                // Send it
                httppost.setEntity(multipartContent)

                // Execute HTTP Post Request
                val ostream = ByteArrayOutputStream()
                // The whole body is written into memory once to be logged before execute sends it.
                multipartContent.writeTo(ostream)
                val multipartBody: String = String(ostream.toByteArray())
                Log.e("multipartEntitty:", "" + multipartBody)
                val response: HttpResponse = httpclient.execute(httppost)
                val r_entity: HttpEntity = response.entity
                val statusCode: Int = response.getStatusLine().statusCode
                // Only status 200 returns the body; any other code gives an "Error occurred!"
                // text, which onPostExecute shows as it is.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity)
                } else {
                    responseString = ("Error occurred! "
                            + "Http Status Code: "
                            + statusCode)
                }
            } catch (e: ClientProtocolException) {
                // Protocol and IO errors return the exception text, which onPostExecute shows.
                responseString = e.toString()
                closeLoader()
            } catch (e: IOException) {
                responseString = e.toString()
            } finally {
                httpclient.connectionManager.shutdown()
            }

            return responseString
        }

    }


    // Holds the circle and follower selection state and the adapter that lists circles,
    // filters them, toggles their selection and opens their member lists.

    /**
     * The businesses of the business popup; the one marked with set_state 1 shows the tick.
     */
    inner class MyGvAdapter_business(var business_owner_logo_path: String) : BaseAdapter() {

        /**
         * Inflates a new row on every call, without reusing convertView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val business_owner_detail = businessarr!![position]
            @SuppressLint("ViewHolder") val row: View =
                layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)
            // The marked business is the one the story is shared with.
            if (business_owner_detail.set_state == 1) {
                iv_genre_tick.visibility = View.VISIBLE
                // Drawing a marked row also stores its email in businessOwnerEmailId, which
                // uploadFile sends for a business story.
                businessOwnerEmailId = business_owner_detail.business_owner_email
            } else {
                iv_genre_tick.visibility = View.GONE
            }
            // The owner's name stands in when the brand name is empty.
            ivFollName.text = if (business_owner_detail.brand_name == "") business_owner_detail.business_owner_name else business_owner_detail.brand_name
            // Business logos load through Glide from the base path plus the logo name, with a
            // placeholder until they load.
            ivFolImage.colorFilter = null
            shtname.visibility = View.GONE
            Glide.with(this@PublishStoryActivity).load(business_owner_logo_path + business_owner_detail.business_owner_logo)
                .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(ivFolImage)
            return row
        }

        override fun getItem(position: Int): Any? = null

        override fun getItemId(position: Int): Long = 0

        override fun getCount(): Int = businessarr!!.size
    }

    /**
     * The chosen businesses in the confirm dialog; every row shows the tick.
     */
    inner class MyGvAdapter_selected_business(
        var business_owner_logo_path: String?,
        var selected_business_arrList: ArrayList<BusinessOwnerList>?
    ) : BaseAdapter() {

        /**
         * Binding a row also sets businessOwnerEmailId to that business's email, so with one
         * selected business the field holds its email.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val business_owner_detail = selected_business_arrList!![position]
            @SuppressLint("ViewHolder") val row: View =
                layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val iv_genre_tick = row.findViewById<ImageView>(R.id.iv_genre_tick)
            val ivFollName = row.findViewById<TextView>(R.id.tv_foll_rowr)
            val ivFolImage = row.findViewById<CircleImageView>(R.id.iv_genre_row)
            val shtname = row.findViewById<TextView>(R.id.sht_name)
            iv_genre_tick.visibility = View.VISIBLE
            businessOwnerEmailId = business_owner_detail.business_owner_email
            ivFollName.text = if (business_owner_detail.brand_name == "") business_owner_detail.business_owner_name else business_owner_detail.brand_name
            ivFolImage.colorFilter = null
            shtname.visibility = View.GONE
            Glide.with(this@PublishStoryActivity).load(business_owner_logo_path + business_owner_detail.business_owner_logo)
                .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(ivFolImage)
            return row
        }

        override fun getItem(position: Int): Any? = null

        override fun getItemId(position: Int): Long = 0

        override fun getCount(): Int = selected_business_arrList?.size ?: 0
    }

    /**
     * Circles for the circle tab, with a local prefix filter. arr_circle_n and arr_circle_backup
     * must exist before the adapter is created, which onMyCircleListLoaded ensures.
     */
    inner class MyCirclelistAdp_new : BaseAdapter() {

        init {
            arr_circle_backup!!.clear()
            arr_circle_backup!!.addAll(arr_circle_n!!)
        }

        override fun getCount(): Int {
            return arr_circle_n!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val llSearchRow = v.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = v.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_foll_rowr = v.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val ivSearchRow = v.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = v.findViewById<View>(R.id.sht_name) as TextView

            // The tick set from selFollowerscircle is then overridden by the member check below,
            // so a circle shows as ticked when all its member ids are in selFollowers. Members
            // [u2,u3] with selFollowers [u2] show no tick. A circle with no members shows a tick,
            // since containsAll of an empty list is true.
            for (i in selFollowerscircle!!.indices) {
                if (arr_circle_n!![position].getCircle_id() == selFollowerscircle!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }

            circle_foll_back.clear()
            for (m in arr_circle_n!![position].getFollower_details().indices) {
                circle_foll_back.add(arr_circle_n!![position].getFollower_details()[m].getFollower_id())
            }
            if (selFollowers!!.containsAll(circle_foll_back)) {
                iv_genre_tick.visibility = View.VISIBLE
            } else {
                iv_genre_tick.visibility = View.INVISIBLE
            }
            // Tapping the row toggles the whole circle; tapping its underlined name opens its
            // members.
            llSearchRow.setOnClickListener { view -> toggleCircleSelection(this@PublishStoryActivity, position, iv_genre_tick, view) }
            tv_foll_rowr.setOnClickListener { view -> showCircleMembers(this@PublishStoryActivity, position, view) }
            tv_foll_rowr.text = Html.fromHtml("<u>" + arr_circle_n!![position].getCircle_name() + "</u>")
            ivSearchRow.colorFilter = null
            // An empty group photo shows the default group image; otherwise Glide loads the photo
            // with a placeholder.
            if (arr_circle_n!![position].getGroup_photo() == "") {
                ivSearchRow.setImageDrawable(resources.getDrawable(R.drawable.grup))
            } else {
                Glide.with(this@PublishStoryActivity)
                        .load(arr_circle_n!![position].getGroup_photo())
                        .apply(RequestOptions()
                                .placeholder(R.drawable.loadstory)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate())
                        .into(ivSearchRow)
            }
            return v
        }

        /**
         * Keeps the circles whose name starts with the typed text, ignoring case: "fa" keeps
         * "Family" but not "My Family". An empty text restores the full list from
         * arr_circle_backup. The list is cleared in place and refilled, and then the grid is
         * redrawn.
         */
        fun filter(charText: String) {
            val lcCharText = charText.lowercase(Locale.getDefault())
            arr_circle_n!!.clear()
            if (lcCharText.isEmpty()) {
                arr_circle_n!!.addAll(arr_circle_backup!!)
            } else {
                for (wp in arr_circle_backup!!) {
                    if (wp.getCircle_name().substring(0, Math.min(lcCharText.length, wp.getCircle_name().length)).lowercase(Locale.getDefault()).substring(0, Math.min(wp.getCircle_name().length, lcCharText.length)).lowercase(Locale.getDefault()).contains(lcCharText)) {
                        arr_circle_n!!.add(wp)
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Followers on the frequent and search tabs, with a new row inflated on each draw. A row is
     * ticked when its id is in selFollowers, and tapping it adds or removes that id. Without a
     * photo, the initials are drawn with the given colours, which must be strings that
     * Color.parseColor accepts, such as "#RRGGBB".
     */
    inner class MyGvAdapter_c : BaseAdapter() {

        override fun getCount(): Int {
            return followerarr!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            fm = Getfollowermodel()
            fm = followerarr!![position]

            val inflate = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = inflate.findViewById(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = inflate.findViewById(R.id.iv_genre_tick) as ImageView

            val tv_foll_rowr = inflate.findViewById(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = inflate.findViewById(R.id.iv_genre_row) as CircleImageView
            val short_name_txt = inflate.findViewById(R.id.sht_name) as TextView
            val personName: ImageView = inflate.findViewById(R.id.person_img) as ImageView

            // person "individual" hides the person icon and "entity" shows it; any other value
            // keeps the layout's default.
            if (followerarr!!.get(position).person.lowercase(Locale.getDefault()) == "individual") {
                personName.isVisible = false
            } else if (followerarr!!.get(position).person.lowercase(Locale.getDefault()) == "entity") {
                personName.isVisible = true
            }

            for (j in selFollowers!!.indices) {
                if (followerarr!!.get(position).following_id == selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    iv_genre_tick.visibility = View.INVISIBLE
                }
            }
            // Toggles the follower's selection and its tick
            ll_genre_row.setOnClickListener {
                try {
                    var getfollowermodel = Getfollowermodel()
                    getfollowermodel = followerarr!![position]
                    chnagefollow = true
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        iv_genre_tick.visibility = View.INVISIBLE
                        for (i in selFollowers!!.indices) {
                            if (selFollowers!![i] == getfollowermodel.following_id) {
                                selFollowers!!.removeAt(i)
                            }
                        }
                    } else {
                        iv_genre_tick.visibility = View.VISIBLE
                        selFollowers!!.add(getfollowermodel.following_id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // fm holds this row's follower while the row is drawn.
            tv_foll_rowr.setText(fm!!.following_name)
            if (fm!!.profile_photo == "") {
                short_name_txt.visibility = View.VISIBLE
                short_name_txt.setText(fm!!.short_name)
                short_name_txt.setTextColor(Color.parseColor(fm!!.foreground_color_code))
                iv_genre_row.setColorFilter(Color.parseColor(fm!!.background_color_code))
            } else {
                iv_genre_row.setColorFilter(null)
                short_name_txt.visibility = View.GONE
                Glide.with(this@PublishStoryActivity).load(fm!!.profile_photo).apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().
                diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(iv_genre_row)
            }

            return inflate
        }
    }

    /**
     * Members of one circle in the members dialog. A row is ticked when its id is in selFollowers,
     * and tapping toggles it, except on the current user's own row.
     */
    inner class MyCircleDetailsAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_members!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflate = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = inflate.findViewById(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = inflate.findViewById(R.id.iv_genre_tick) as ImageView
            val tv_foll_rowr = inflate.findViewById(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = inflate.findViewById(R.id.iv_genre_row) as CircleImageView
            val short_name_txt = inflate.findViewById(R.id.sht_name) as TextView
            val personName: ImageView = inflate.findViewById(R.id.person_img) as ImageView
            if (arr_members!!.get(position).person.lowercase(Locale.getDefault()) == "individual") {
                personName.isVisible = false
            } else if (arr_members!!.get(position).person.lowercase(Locale.getDefault()) == "entity") {
                personName.isVisible = true
            }

            for (j in selFollowers!!.indices) {
                if (arr_members!!.get(position).follower_id == selFollowers!![j]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    // The matching member's row gets the admin badge
                    if (RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE) == arr_members!!.get(position).follower_id) {
                        iv_genre_tick.setVisibility(View.VISIBLE)
                        iv_genre_tick.setImageDrawable(getResources().getDrawable(R.drawable.c_admin))
                    }
                }
            }


            // Toggles the member's selection; the current user's own row is left as it is
            ll_genre_row.setOnClickListener {
                try {
                    chnagefollow = true
                    if (iv_genre_tick.visibility == View.VISIBLE) {
                        // The current user's own row can be neither unticked nor ticked here.
                        if (AppPreferences.getInstance().getuser_id() != arr_members!!.get(position).follower_id) {
                            iv_genre_tick.visibility = View.INVISIBLE
                            for (i in selFollowers!!.indices) {
                                if (selFollowers!![i] == arr_members!!.get(position).follower_id) {
                                    selFollowers!!.removeAt(i)
                                }
                            }
                        }
                    } else {
                        if (AppPreferences.getInstance().getuser_id() != arr_members!!.get(position).follower_id) {
                            iv_genre_tick.visibility = View.VISIBLE
                            selFollowers!!.add(arr_members!!.get(position).follower_id)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            tv_foll_rowr.setText(arr_members!!.get(position).follower_name)
            if (arr_members!!.get(position).profile_photo == "") {
                short_name_txt.visibility = View.VISIBLE
                short_name_txt.setText(arr_members!!.get(position).short_name)
                short_name_txt.setTextColor(Color.parseColor(arr_members!!.get(position).foreground_color_code))
                // Without a photo, the initials are drawn and RequestHelpers.applyBackgroundColor
                // tints the circle image.
                RequestHelpers.applyBackgroundColor(arr_members!!.get(position), iv_genre_row)
            } else {
                iv_genre_row.setColorFilter(null)
                short_name_txt.visibility = View.GONE
                Glide.with(this@PublishStoryActivity).load(arr_members!!.get(position).profile_photo).apply(RequestOptions.placeholderOf(
                        R.drawable.default_pic).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(iv_genre_row)
            }

            return inflate
        }
    }

    /**
     * Chosen followers in the confirm dialog, with the same tick and photo rules as
     * MyCircleDetailsAdp; taps go to toggleFollowerClick.
     */
    inner class MyCircleConfirmAdp : BaseAdapter() {

        override fun getCount(): Int {
            return arr_foll_details!!.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val vi = layoutInflater.inflate(R.layout.gridview_search_row, parent, false)
            val ll_genre_row = vi.findViewById<View>(R.id.ll_genre_row) as LinearLayout
            val iv_genre_tick = vi.findViewById<View>(R.id.iv_genre_tick) as ImageView
            val tv_foll_rowr = vi.findViewById<View>(R.id.tv_foll_rowr) as TextView
            val iv_genre_row = vi.findViewById<View>(R.id.iv_genre_row) as CircleImageView
            val sht_name = vi.findViewById<View>(R.id.sht_name) as TextView
            val person_img = vi.findViewById<View>(R.id.person_img) as ImageView
            for (i in 0 until selFollowers!!.size) {
                if (arr_foll_details!![position].follower_id == selFollowers!![i]) {
                    iv_genre_tick.visibility = View.VISIBLE
                    break
                } else {
                    if (RequestHelpers.setVisibilityAndGetUserId(iv_genre_tick, View.INVISIBLE) == arr_foll_details!![position].follower_id) {
                        iv_genre_tick.visibility = View.VISIBLE
                        iv_genre_tick.setImageDrawable(resources.getDrawable(R.drawable.c_admin))
                    }
                }
            }
            ll_genre_row.setOnClickListener { view -> toggleFollowerClick(iv_genre_tick, position, view) }
            tv_foll_rowr.text = arr_foll_details!![position].follower_name
            if (arr_foll_details!![position].profile_photo == "") {
                sht_name.visibility = View.VISIBLE
                sht_name.text = arr_foll_details!![position].short_name
                sht_name.setTextColor(Color.parseColor(arr_foll_details!![position].foreground_color_code))
                RequestHelpers.applyBackgroundColor(arr_foll_details!![position], iv_genre_row)
            } else {
                iv_genre_row.setColorFilter(null)
                sht_name.visibility = View.GONE
                Glide.with(this@PublishStoryActivity)
                        .load(arr_foll_details!![position].profile_photo)
                        .apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                        .into(iv_genre_row)
            }
            return vi
        }

        /**
         * Adds or removes the follower's id in selFollowers according to the tick's current state;
         * the current user's own row is left unchanged.
         */
        private fun toggleFollowerClick(ivGenreTick: ImageView, position: Int, view: View) {
            try {
                chnagefollow = true
                if (ivGenreTick.visibility == View.VISIBLE) {
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        ivGenreTick.visibility = View.INVISIBLE
                        for (j in 0 until selFollowers!!.size) {
                            if (selFollowers!![j] == arr_foll_details!![position].follower_id) {
                                selFollowers!!.removeAt(j)
                            }
                        }
                    }
                } else {
                    if (AppPreferences.getInstance().getuser_id() != arr_foll_details!![position].follower_id) {
                        ivGenreTick.visibility = View.VISIBLE
                        selFollowers!!.add(arr_foll_details!![position].follower_id)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
