/*
 * Groups small helpers used by screens and requests. They fill Volley form parameters from stored
 * preferences, unwrap nullable values with !!, and shorten view-styling calls. The parameter
 * helpers write into the caller's map and read the app version, language code, device id and user
 * id from AppPreferences on every call. post builds a POST with the full set of standard fields
 * and adds it to the queue returned by queue. That queue is kept in a field for the whole process
 * once it has been created.
 */
package com.torvavo.justori

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.ColorFilter
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

@Suppress("UNUSED_EXPRESSION")
object RequestHelpers {

    /**
     * Lower-cases text using the device's default locale; side, near and have do not affect the
     * result.
     */
    @JvmStatic fun toLowerCaseLocale(text: String, side: String, near: String, have: String): String {
        return text.lowercase(Locale.getDefault())
    }

    /**
     * Example: text "Hello" with query "ell" gives true, but query "Ell" gives false.
     */
    @JvmStatic fun containsIgnoreCase(text: String, query: String): Boolean {
        // Only text is lower-cased; query is compared as given, so it must already be lower case to
        // match case-insensitively.
        return text.lowercase(Locale.getDefault()).contains(query)
    }

    /**
     * Runs the same test as containsIgnoreCase and reads only text and query. query is not
     * lower-cased, so it must already be in lower case.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun containsLowercase(
        text: String,
        textMessage: String,
        localeMessage: String,
        lowercaseMessage: String,
        query: String
    ): Boolean {
        return text.lowercase(Locale.getDefault()).contains(query)
    }

    /**
     * Writes innerValue under innerKey, then the stored app version under outerKey. If both keys
     * are equal, the app version wins because it is written second.
     */
    @JvmStatic fun putWithAppVersion(
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        outerKey: String
    ) {
        params[innerKey] = innerValue
        params[outerKey] = AppPreferences.getInstance().getappversion()
    }

    /**
     * Performs the same two writes as putWithAppVersion; text, side and message do not change what
     * is stored.
     */
    @JvmStatic fun putAppVersion(
        text: String,
        side: String,
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        message: String,
        outerKey: String
    ) {
        params[innerKey] = innerValue
        params[outerKey] = AppPreferences.getInstance().getappversion()
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a code it cannot parse; it expects
     * #RRGGBB, #AARRGGBB or a named colour.
     */
    @JvmStatic fun applyBackgroundColor(member: CircleInnerFolModel, image: CircleImageView) {
        image.setColorFilter(
            Color.parseColor(member.getBackground_color_code()))
    }

    /**
     * Sets the image's visibility, then returns the stored user id. The two actions do not depend
     * on each other.
     */
    @JvmStatic fun setVisibilityAndGetUserId(image: ImageView, visibility: Int): String {
        // visibility is a View visibility constant such as View.GONE.
        image.visibility = visibility
        return AppPreferences.getInstance().getuser_id()
    }

    /**
     * Applies the colour filter to the image and the visibility to the text. It then returns a new
     * RequestOptions with default settings for the caller to extend.
     */
    @JvmStatic fun applyAvatarStyle(
        image: CircleImageView,
        color: ColorFilter?,
        shortNameText: TextView,
        visibility: Int
    ): RequestOptions {
        image.colorFilter = color
        // visibility is passed straight through as a View visibility constant.
        shortNameText.visibility = visibility
        return RequestOptions()
    }

    /**
     * Throws NullPointerException if the preference instance or its user details are null, so call
     * it only once user details have been saved.
     */
    @JvmStatic fun getApiToken(
        instance: AppPreference.Companion
    ): String {
        return instance.getInstance()!!.getUserDetails()!!.getApiToken().toString()
    }

    /**
     * Stores the saved user id under the key named by userId. _id is not read, so the value always
     * comes from AppPreferences.
     */
    @JvmStatic fun putUserIdFrom(
        _id: String,
        params: MutableMap<String, String>,
        userId: String
    ) {
        params[userId] = AppPreferences.getInstance().getuser_id()
    }

    /**
     * Behaves like getApiToken: it throws NullPointerException when the instance or the user
     * details are null, and other does not affect the result.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic fun getUserId(
        instance: AppPreference.Companion,
        other: String
    ): String {
        return instance.getInstance()!!.getUserDetails()!!.getUserId()
    }

    /**
     * Makes three writes in order: innerValue, then the language code, then the device id. If keys
     * repeat, the later write wins. text, note, message and deviceMessage do not affect the map.
     */
    @JvmStatic fun putLangAndDeviceId(
        text: String,
        note: String,
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        message: String,
        langKey: String,
        deviceMessage: String,
        deviceKey: String
    ) {
        params[innerKey] = innerValue
        params[langKey] = AppPreferences.getInstance().getlangcode()
        params[deviceKey] = AppPreferences.getInstance().getdeviceid()
    }

    /**
     * Writes innerValue under innerKey, then the stored language code under langKey.
     */
    @JvmStatic fun putWithLangCode(
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        langKey: String
    ) {
        params[innerKey] = innerValue
        params[langKey] = AppPreferences.getInstance().getlangcode()
    }

    /**
     * Performs the same writes as putLangAndDeviceId but takes only the arguments it reads.
     */
    @JvmStatic fun putWithLangAndDeviceId(
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        langKey: String,
        deviceKey: String
    ) {
        params[innerKey] = innerValue
        params[langKey] = AppPreferences.getInstance().getlangcode()
        params[deviceKey] = AppPreferences.getInstance().getdeviceid()
    }

    /**
     * The result depends only on destination. Retrofit's isSuccessful is true for an HTTP status
     * from 200 to 299.
     */
    @Suppress("UNUSED_PARAMETER", "SameParameterValue")
    @JvmStatic fun isResponseSuccessful(
        response: Call<*>,
        label: String,
        destination: Response<*>,
        text: String
    ): Boolean {
        return destination.isSuccessful
    }

    @JvmStatic fun setLayoutBackgrounds(
        res: android.content.res.Resources,
        colorRes: Int,
        firstLayout: LinearLayout,
        secondLayout: LinearLayout,
        color: Int
    ) {
        // colorRes is a resource id resolved through res, while color is already a colour value
        // and is used as is.
        firstLayout.setBackgroundColor(res.getColor(colorRes))
        secondLayout.setBackgroundColor(color)
    }

    /**
     * Throws NullPointerException if the dialog is null or has no window; otherwise it returns a
     * non-null Window.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @JvmStatic fun requireWindow(dialog: Dialog?): Window {
        return dialog!!.window!!
    }

    /**
     * Throws NullPointerException if the grid or its adapter is null; message does not appear in
     * the exception.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @JvmStatic fun requireAdapter(gridView: GridView?, message: String): ListAdapter {
        return gridView!!.adapter!!
    }

    /**
     * A null list or a null element throws NullPointerException. An index outside 0 until size
     * throws IndexOutOfBoundsException.
     */
    @JvmStatic fun getListItem(list: ArrayList<*>?, index: Int, message: String): Any {
        return list!![index]!!
    }

    /**
     * Compares the part of source from start up to, but not including, base + len against target.
     * Example: source "abcdef" with start 1, base 1 and len 3 takes "bcd". An end past
     * source.length, or an end before start, throws.
     */
    @JvmStatic fun substringEquals(
        base: Int,
        len: Int,
        source: String,
        start: Int,
        target: String
    ): Boolean {
        return source.subSequence(start, base + len).toString() == target
    }

    /**
     * Strips characters up to and including space from both ends, then compares exactly and
     * case-sensitively. Example: "  Hi " equals "Hi", but "hi" does not.
     */
    @JvmStatic fun isTextEqual(title: EditText, msg: String): Boolean {
        return title.text.toString().trim { it <= ' ' } == msg
    }

    /**
     * Same as putUserIdFrom without the extra argument: the saved user id is stored under the key
     * userId.
     */
    @JvmStatic fun putUserId(params: MutableMap<String, String>, userId: String) {
        params[userId] = AppPreferences.getInstance().getuser_id()
    }

    /**
     * Writes innerValue, the language code and the device id, then returns the user id for the
     * caller to store itself. GenreListStringRequest stores it under user_id.
     */
    @JvmStatic fun putCommonParamsAndGetUserId(
        text: String,
        note: String,
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        message: String,
        langKey: String,
        deviceMessage: String,
        deviceKey: String
    ): String {
        params[innerKey] = innerValue
        params[langKey] = AppPreferences.getInstance().getlangcode()
        params[deviceKey] = AppPreferences.getInstance().getdeviceid()
        return AppPreferences.getInstance().getuser_id()
    }

    /**
     * Performs the same writes and return as putCommonParamsAndGetUserId but takes only the
     * arguments it reads.
     */
    @JvmStatic fun putParamsAndGetUserId(
        params: MutableMap<String, String>,
        innerKey: String,
        innerValue: String,
        langKey: String,
        deviceKey: String
    ): String {
        params[innerKey] = innerValue
        params[langKey] = AppPreferences.getInstance().getlangcode()
        params[deviceKey] = AppPreferences.getInstance().getdeviceid()
        return AppPreferences.getInstance().getuser_id()
    }

    /**
     * The view is only checked for null, throwing NullPointerException if it is. The returned
     * builder is empty and has no link to the view.
     */
    @JvmStatic fun newStringBuilder(view: TextView?): StringBuilder {
        view!!
        return StringBuilder()
    }

    /**
     * Resolves the text through res before the toast is built; duration is passed straight to
     * Toast.makeText.
     */
    @JvmStatic fun showToast(res: android.content.res.Resources, textRes: Int, ctx: FragmentActivity?, duration: Int) {
        Toast.makeText(ctx, res.getString(textRes), duration).show()
    }

    /**
     * Appends to the caller's builder, so repeated calls add up. Example: an empty builder given 1
     * and then 2 shows "1" and then "12".
     */
    @JvmStatic fun appendAndShow(builder: StringBuilder, number: Int, textView: TextView) {
        builder.append(number)
        textView.text = builder.toString()
    }

    /**
     * Example: position 2, listSize 3, baseIndex 4 and index 1 give (2 + 3) * 4 + 1 = 21. Int
     * arithmetic wraps on overflow.
     */
    @JvmStatic fun computeIndex(position: Int, listSize: Int, baseIndex: Int, index: Int): Int {
        return (position + listSize) * baseIndex + index
    }

    /**
     * Example: a list of 5 items with offset -1 gives 4.
     */
    @JvmStatic fun sizeWithOffset(list: ArrayList<*>?, offset: Int): Int {
        // offset is added to the size; a null list throws.
        return list!!.size + offset
    }

    /**
     * Returns a new Bundle holding a single string entry.
     */
    @JvmStatic fun createBundle(key: String, value: String): Bundle {
        return Bundle().also { bundle -> bundle.putString(key, value) }
    }
    /**
     * Posts the standard user and device fields to baseUrl + action on a shared queue; the reply
     * text goes to onResponse and a failure to onError.
     */
    @JvmStatic fun post(
        context: android.content.Context,
        action: String,
        onResponse: (String) -> Unit,
        onError: (com.android.volley.VolleyError) -> Unit
    ) {
        // getParams runs when Volley builds the request body, so the preference values are read at
        // send time, not when post is called.
        val request = object : com.android.volley.toolbox.StringRequest(Method.POST,
            com.torvavo.justori.utility.NetworkUtility.baseUrl + action, { onResponse(it) }, { onError(it) }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // These six fields match the ones GenreListStringRequest assembles through the
                // helpers.
                params["check_token"] = com.torvavo.justori.utility.NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = com.torvavo.justori.utility.NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                return params
            }
        }
        // Allows one retry after the first attempt. Because the backoff multiplier is 1, Volley
        // doubles the timeout for the retry: a timeout T becomes 2T.
        request.retryPolicy = com.android.volley.DefaultRetryPolicy(com.torvavo.justori.utility.NetworkUtility.timeouttime, 1, 1f)
        // The first call to queue from any caller creates the shared queue, and later calls reuse
        // it.
        queue(context).add(request)
    }

    /**
     * Once set, this queue is kept for the life of the process; only queue reads or writes it.
     */
    private var requestQueue: com.android.volley.RequestQueue? = null

    /** The app's one request queue, made on first use from the application context. */
    @JvmStatic @Synchronized
    fun queue(context: android.content.Context?): com.android.volley.RequestQueue =
        requestQueue ?: com.android.volley.toolbox.Volley.newRequestQueue(context!!.applicationContext)
            .also { requestQueue = it }
}
