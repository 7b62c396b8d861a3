/*
 * Shows a plan screen with six fixed offers and posts a profile request when it is created. The
 * Volley response shows or hides the upgrade headers depending on the user's register_source.
 * Tapping registration opens a full-screen dialog, and a Retrofit call fills its subcategory
 * spinner. Picking an item stores that item's id in SUB_CAT_ID, which the Submit button's
 * registration call then sends. SUB_CAT_ID stays empty until a subcategory response arrives and an
 * item is selected, so a submit made earlier sends an empty subcategory.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.adapters.JusproListAdapter
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.category.SubCategoryModel
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.LoungModelBiz
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.OfferListModel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import es.dmoral.toasty.Toasty
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JusProPlanActivity : AppCompatActivity() {

    /**
     * Holds the last successful subcategory response. The spinner listener indexes its categories
     * by spinner position, which works because the name list is built from it in the same order.
     */
    var subCategoryModel: SubCategoryModel? = null
    /**
     * Backs the spinner adapter and is cleared before each refill, so reopening the dialog
     * replaces the names rather than appending duplicates.
     */
    var subCategoriesNameList = ArrayList<String>()
    /**
     * Starts as an empty string and changes only when a spinner item is selected.
     * jusProRegistration reads it at submit time.
     */
    var SUB_CAT_ID = ""

    fun clickOnBackButton(view: View) {
        finish()
    }

    /**
     * Each of the six offers carries only a name, taken from offer1 to offer6 in that order. The
     * names are not read from the network.
     */
    private fun findView() {
        val rvOffers = findViewById<RecyclerView>(R.id.rvOffers)
        /*------------------- Setup offer List (start)*/
        val offerItemModelList: ArrayList<OfferListModel> = ArrayList()
        val model1 = OfferListModel()
        val model2 = OfferListModel()
        val model3 = OfferListModel()
        val model4 = OfferListModel()
        val model5 = OfferListModel()
        val model6 = OfferListModel()

        model1.name = getString(R.string.offer1)
        model2.name = getString(R.string.offer2)
        model3.name = getString(R.string.offer3)
        model4.name = getString(R.string.offer4)
        model5.name = getString(R.string.offer5)
        model6.name = getString(R.string.offer6)

        offerItemModelList.add(model1)
        offerItemModelList.add(model2)
        offerItemModelList.add(model3)
        offerItemModelList.add(model4)
        offerItemModelList.add(model5)
        offerItemModelList.add(model6)


        //now load Offer set the adapter
        val recyclisttAdapterlisttAdapter = JusproListAdapter(this@JusProPlanActivity, offerItemModelList)
        rvOffers.setLayoutManager(LinearLayoutManager(this@JusProPlanActivity))
        rvOffers.setAdapter(recyclisttAdapterlisttAdapter)
        // Turns off the RecyclerView's own nested scrolling inside this layout.
        rvOffers.setNestedScrollingEnabled(false)


        /*------------------- Setup offer List (end)*/
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jus_pro_plan)
        // The profile request runs asynchronously, so findView runs first. The response later
        // toggles views that setContentView has already inflated.
        callVolleyGetUserProfile()
        findView()
    }

    private fun callVolleyGetUserProfile() {

        // This is a POST form request. The success string goes to onProfileResponse and any
        // VolleyError goes to onProfileError.
        val eventrequest: StringRequest = object : StringRequest(Request.Method.POST,
            NetworkUtility.get_my_profile,
            { response -> onProfileResponse(response) },
            { error -> onProfileError(error) }) {
            // Volley calls this while building the request body, so the preference values are read
            // when the request is sent, not when it is constructed.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }
        RequestHelpers.queue(this@JusProPlanActivity!!).add(eventrequest)

    }

    /**
     * Each tap builds a new dialog and starts a new subcategory fetch.
     */
    fun clickOnJusProRegistration(view: View) {
        var dialog = Dialog(this@JusProPlanActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // MATCH_PARENT in both directions plus a transparent decor view lets the dialog layout
        // cover the screen with its own background.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.decorView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        dialog.setContentView(R.layout.alert_dialog_juspro_registration)
        // Back presses and outside touches do not close the dialog. Only the close icon and Submit
        // dismiss it.
        dialog.setCancelable(false)

        var btnSubmit = dialog.findViewById<Button>(R.id.btn_submit)
        var spinSubCat: Spinner = dialog.findViewById<Spinner>(R.id.subcategory_spinner)
        var ivWarningClose = dialog.findViewById<ImageView>(R.id.iv_warning_close)

        // The spinner is filled asynchronously, so the dialog appears before the categories
        // arrive.
        getSubCategories(spinSubCat)
        ivWarningClose.setOnClickListener {
            dismissDialog(dialog, it)
        }
        btnSubmit.setOnClickListener {
            onRegisterClick(dialog, it)
        }
        dialog.show()
    }

    /**
     * Shows a loader, then sends the check token, device id and the fixed value "144". The loader
     * is closed on both success and failure.
     */
    private fun getSubCategories(spinSubCat: Spinner) {
        AppData.openLoader(this@JusProPlanActivity)
        val call: Call<SubCategoryModel> = AppData.mApiService.callGetSubCategoryApi(NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(), "144")
        call.enqueue(object : Callback<SubCategoryModel> {
            override fun onResponse(
                call: Call<SubCategoryModel>,
                response: Response<SubCategoryModel>,
            ) {
                // The loader closes before the status is checked. A non-2xx response leaves the
                // spinner empty and shows no message.
                AppData.closeLoader(this@JusProPlanActivity)
                //..........set Data (stat)
                if (response.isSuccessful) {
                    subCategoryModel = response.body()!!
                    subCategoriesNameList.clear()
                    if (subCategoryModel!!.categories != null) {
                        // For three categories the loop adds indices 0, 1 and 2. An empty list
                        // gives the range 0..-1, which adds nothing, so the spinner has no items
                        // and SUB_CAT_ID keeps its previous value.
                        for (i in 0..subCategoryModel!!.categories.size - 1) {
                            subCategoriesNameList.add(subCategoryModel!!.categories[i].catName)
                        }
                        var subCatSpinnerArrayAdapter = ArrayAdapter(this@JusProPlanActivity,
                            android.R.layout.simple_spinner_item,
                            subCategoriesNameList)
                        subCatSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinSubCat.setAdapter(subCatSpinnerArrayAdapter)
                        spinSubCat.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parentView: AdapterView<*>?,
                                selectedItemView: View?,
                                position: Int,
                                id: Long,
                            ) {
                                // Spinner positions match category indices, so selecting position
                                // 2 stores categories[2].id converted to a string.
                                SUB_CAT_ID = subCategoryModel!!.categories[position].id.toString()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                        )

                    } else {
                        // With no categories field the spinner gets no adapter and only this error
                        // toast appears.
                        if (this@JusProPlanActivity != null) Toasty.error(this@JusProPlanActivity,
                            this@JusProPlanActivity.resources.getString(R.string.somewentwrong) + "",
                            Toast.LENGTH_LONG).show()
                    }


                }
            }

            // Every failure shows the generic error toast. A NoConnectivityException also shows a
            // no_internet snackbar.
            override fun onFailure(call: Call<SubCategoryModel>, t: Throwable) {
                AppData.closeLoader(this@JusProPlanActivity)
                findViewById<ProgressBar>(R.id.gif_pb).setVisibility(View.GONE)
                Toasty.error(this@JusProPlanActivity,
                    this@JusProPlanActivity.resources.getString(R.string.somewentwrong) + "",
                    Toast.LENGTH_LONG).show()
                AppData.closeLoader(this@JusProPlanActivity)
                if (t is NoConnectivityException) {
                    val e = t
                    e.printStackTrace()
                    var snackbar = Snackbar.make(findViewById<RecyclerView>(R.id.rv_businessname),
                        this@JusProPlanActivity.resources.getString(R.string.no_internet),
                        Snackbar.LENGTH_LONG).setAction("RETRY") {}
                    snackbar.show()

                }
            }
        })
    }

    private fun jusProRegistration() {
        // the registration requires a logged-in user with an API token
        AppPreference.getInstance()!!.getUserDetails()!!.apiToken!!
        // Sends the check token, device id and the stored userId, the same "144" used by
        // getSubCategories, and SUB_CAT_ID.
        val call = AppData.mApiService.callJusproRegistration_api(NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(),
            AppPreference.getInstance()!!.getUserDetails()!!.userId,
            "144",
            SUB_CAT_ID)
        call.enqueue(object : Callback<LoungModelBiz> {
            override fun onResponse(call: Call<LoungModelBiz>, response: Response<LoungModelBiz>) {
                if (response.isSuccessful()) {
                    val mLoungModelBiz = response.body()
                    // A server success of 1 shows the server message as a success toast, and any
                    // other value shows it as an error toast. A null msg appears as the text
                    // "null", because a nullable string plus "" gives "null".
                    if (mLoungModelBiz!!.success == 1) {
                        if (this@JusProPlanActivity != null) Toasty.success(this@JusProPlanActivity!!,
                            mLoungModelBiz.msg + "",
                            Toast.LENGTH_LONG).show()
                    } else {
                        if (this@JusProPlanActivity != null) Toasty.error(this@JusProPlanActivity!!,
                            mLoungModelBiz.msg + "",
                            Toast.LENGTH_LONG).show()
                    }
                } else {
                    // An unsuccessful HTTP status shows the generic message instead of any server
                    // text.
                    if (this@JusProPlanActivity != null) Toasty.error(this@JusProPlanActivity!!,
                        this@JusProPlanActivity.getResources()
                            .getString(R.string.somewentwrong) + "",
                        Toast.LENGTH_LONG).show()
                }
            }

            // Network failures show an error toast after the dialog has closed.
            override fun onFailure(call: Call<LoungModelBiz>, t: Throwable) {
                Toasty.error(this@JusProPlanActivity,
                    this@JusProPlanActivity.resources.getString(R.string.somewentwrong) + "",
                    Toast.LENGTH_LONG).show()
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
            }
        })
    }

    /**
     * The registration call is enqueued before the dialog is dismissed. Dismissing the dialog does
     * not cancel the call, and its result toast is shown against the activity.
     */
    fun onRegisterClick(dialog: Dialog, view: View) {
        jusProRegistration()
        dialog.dismiss()
    }

    /**
     * The close icon's only action is to dismiss the dialog without registering.
     */
    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }


    /* ***********************************************************
*          Profile api responses
* ***********************************************************/
    private fun onProfileResponse(response: String) {
        // Fields are compared as strings. The UI changes only when success is "1" and blocked is
        // "N".
        try {
            val jObj = JSONObject(response)
            // getString throws JSONException when a key is missing, so a response without
            // "success" or "blocked" jumps to the catch block.
            if (jObj.getString("success") == "0") {
                if (jObj.getString("blocked") == "Y") {

                } else {

                }
            }
            if (jObj.getString("success") == "1") {
                if (jObj.getString("blocked") == "N") {
                    val mJsonObjectUserDetails = jObj.getJSONObject("user_details")
                    // The second argument is ignoreCase = false, so the comparison is
                    // case-sensitive. "juspro" hides the three upgrade views, while "JusPro" or
                    // any other value shows them.
                    if (mJsonObjectUserDetails.getString("register_source")
                            .equals("juspro", false)
                    )
                    {
                        findViewById<TextView>(R.id.tvUpgradePlan).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tvHeaderJusPro).setVisibility(
                            View.GONE)
                        findViewById<TextView>(R.id.tvSubHeaderJuspro).setVisibility(View.GONE)
                    } else {
                        findViewById<TextView>(R.id.tvUpgradePlan).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tvHeaderJusPro).setVisibility(
                            View.VISIBLE)
                        findViewById<TextView>(R.id.tvSubHeaderJuspro).setVisibility(View.VISIBLE)
                    }
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing key only prints the stack trace, and the three views
            // keep whatever visibility the layout gives them.
            e.printStackTrace()
        }
    }

    private fun onProfileError(error: VolleyError?) {}

    companion object {
        @JvmStatic
        fun onProfileResponse(activity: JusProPlanActivity, response: String) = activity.onProfileResponse(response)

        @JvmStatic
        fun onClickNoOp(view: View) {
        }
    }
}
