/*
 * Lets a signed-in user search businesses by typed text and, when nothing matches, add a new
 * business through a dialog. Query changes from the search view go to getBusinessbyTag, whose
 * reply either fills the result list or shows the add-business row. searchBusinessName holds the
 * last query, so only the reply for that text is shown, and it also prefills the dialog's name
 * field. The add button loads categories, then showAddBusinessDialog wires the category spinner to
 * getSubCategories, which fills the subcategory spinner; CAT_ID and SUB_CAT_ID carry the chosen
 * ids to callAddBusinessApi. The country field opens a second dialog, filled by callCountryListApi
 * and filtered by its own search view, and a successful add stores the new business in AppData and
 * finishes the activity.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.Spinner
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.ViewClickRouter
import com.torvavo.justori.jalvevioSection.adapter.BusinessNameAdapter
import com.torvavo.justori.jalvevioSection.adapter.CountryListAdapterForBusinessAdd
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.interfaces.AdapterFinishListner
import com.torvavo.justori.jalvevioSection.model.businessadd.BusinessAddModel
import com.torvavo.justori.jalvevioSection.model.category.CategoryModel
import com.torvavo.justori.jalvevioSection.model.category.SubCategoryModel
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryModel
import com.torvavo.justori.jalvevioSection.model.hashtagbusiness.HashTagBusinessResponse
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.utility.AppPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import org.apache.commons.text.StringEscapeUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AdapterFinishListner so the search result adapter can end this screen through
 * setFinish.
 */
class BusinessSearchActivity : JustellActivity(), AdapterFinishListner {

    /**
     * Set only when a country list reply succeeds; the country dialog's search view checks
     * isInitialized before using it, because typing can start before the list arrives.
     */
    lateinit var countrylistAdapter: CountryListAdapterForBusinessAdd
    /**
     * Last category reply, kept so the spinner position chosen in the dialog can be turned back
     * into a category id.
     */
    var categoryModel: CategoryModel? = null
    var subCategoryModel: SubCategoryModel? = null
    /**
     * Spinner labels built in the same order as the categories in the reply, so spinner position i
     * is also an index into categories[i].
     */
    var categoriesNameList: ArrayList<String> = ArrayList()
    var subCategoriesNameList: ArrayList<String> = ArrayList()
    /**
     * Ids of the chosen category and subcategory that go into the add request; an empty string
     * means not chosen, and the confirm click refuses to send while either is empty.
     */
    var CAT_ID: String = ""
    var SUB_CAT_ID: String = ""
    var businessAdapter: BusinessNameAdapter? = null
    /**
     * The last query sent for search. Replies for any other text are dropped, its value prefills
     * the business name in the add dialog, and it is empty when no search is current.
     */
    var searchBusinessName:String=""

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_businesssearch)
        eventListner()


    }
    /**
     * Wires the screen's listeners; onCreate calls it after setContentView because every lookup
     * here needs the inflated layout.
     */
    private fun eventListner() {
        // The search view's close button has no public id, so it is looked up by its framework name
        val searchClose = findViewById<SearchView>(R.id.searchView).context.resources
            .getIdentifier("android:id/search_close_btn", null, null)

        val closeButton = findViewById<SearchView>(R.id.searchView).findViewById<View>(searchClose) as ImageView
        // Replaces the default close behaviour with onSearchCloseClick, which clears the query,
        // the result list and the add row.
        closeButton.setOnClickListener { view -> onSearchCloseClick(this, view) }

        findViewById<ImageView>(R.id.backimg).setOnClickListener { view -> onBackClick(this, view) }
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) {
                    // No text is searched now, so a reply still on its way is dropped.
                    searchBusinessName = ""
                    findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_businessname).adapter = null
                    findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE
                }
               else if (newText.length >= 2) {
                    findViewById<ProgressBar>(R.id.gif_pb).visibility = View.VISIBLE
                    // Each change of two or more characters starts a new request. A reply whose
                    // text is no longer the last searched one (searchBusinessName) is ignored, so
                    // a slower earlier reply cannot replace a later one.
                    getBusinessbyTag(newText)
                    // Set after the call is queued; Retrofit delivers the reply on the main thread
                    // later, so this value is already in place when onResponse compares against
                    // it.
                    searchBusinessName=newText
                }
                // Returning false leaves the search view's default handling in place after this
                // listener runs.
                return false
            }


            // Submitting sends the full query at once, even a single character, and hides the add
            // row until the reply decides whether to show it.
            override fun onQueryTextSubmit(query: String): Boolean {
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE
                searchBusinessName=query
                getBusinessbyTag(query)
                return false
            }
        })

        // Returning false lets the search view carry on with its own close handling.
        findViewById<SearchView>(R.id.searchView).setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                return false
            }
        })

        findViewById<Button>(R.id.add_business_btn).setOnClickListener {
            view->onAddBusinessClick(this,view)
        }
    }

    /**
     * Sends the query to the business hashtag endpoint with the stored user id and API token, then
     * shows the matches in rv_businessname or, when there are none, the add-business row. If no
     * user details are stored, the safe calls give null and toString sends the text "null" for
     * both values.
     */
    private fun getBusinessbyTag(suggestedString: String) {

        val business_id = AppPreference.getInstance().getUserDetails()?.userId.toString()
        val apiToken = AppPreference.getInstance().getUserDetails()?.apiToken.toString()

        val mApiService = AppData.mApiService
        val call =
            mApiService.calltogetBusinessHashTags(
                NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(),
                try { StringEscapeUtils.unescapeJava(suggestedString) } catch (e: RuntimeException) { suggestedString },
                business_id, apiToken
            )

        call.enqueue(object : Callback<HashTagBusinessResponse> {
            // This path does not compare suggestedString with searchBusinessName, so any failed
            // request hides the progress bar and shows the error toast, whichever query it was
            // for.
            override fun onFailure(call: Call<HashTagBusinessResponse>, t: Throwable) {
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                Toasty.error(
                    this@BusinessSearchActivity,
                    "" + resources.getString(R.string.somewentwrong),
                    Toast.LENGTH_LONG
                )
                    .show()
                AppData.closeLoader(this@BusinessSearchActivity)
                // Only a NoConnectivityException adds the snackbar with its RETRY action; every
                // other failure ends with the toast alone.
                if (t is NoConnectivityException) {
                    t.printStackTrace()

                    val snackbar = Snackbar
                        .make(
                            findViewById<RecyclerView>(R.id.rv_businessname),
                            resources.getString(R.string.no_internet),
                            Snackbar.LENGTH_LONG
                        )
                        .setAction("RETRY", ViewClickRouter(10))

                    snackbar.show()
                }

            }

            override fun onResponse(
                call: Call<HashTagBusinessResponse>,
                response: Response<HashTagBusinessResponse>
            ) {
                // Replies for text other than the last query return before touching any view, so
                // the progress bar stays up for the request that is still pending.
                if (suggestedString != searchBusinessName) return
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE

                Log.e("Response", response.body().toString())
                if (response.isSuccessful) {
                    // The body is taken as non-null on any HTTP success; a success value other
                    // than 1 shows the generic error and leaves the list as it was.
                    if (response.body()!!.success == 1) {


                        // An empty match list clears the results and offers to add the business,
                        // whose name field will then be prefilled from searchBusinessName.
                        if (response.body()!!.businessOwnerDetails!!.isEmpty()) {

                            findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE

                            findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rv_businessname).adapter = null
                        } else {
                            findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE
                            // A new layout manager and adapter are built for every reply rather
                            // than updating the previous adapter's data.
                            val manager = LinearLayoutManager(this@BusinessSearchActivity, RecyclerView.VERTICAL, false)
                            findViewById<RecyclerView>(R.id.rv_businessname).layoutManager = manager
                            businessAdapter =
                                BusinessNameAdapter(
                                    this@BusinessSearchActivity,
                                    response.body()!!.businessOwnerDetails!!
                                )
                            // Registers this activity so the adapter can call setFinish, which
                            // finishes the screen.
                            businessAdapter!!.setOnDataChangeListener(this@BusinessSearchActivity)
                            findViewById<RecyclerView>(R.id.rv_businessname).adapter = businessAdapter
                        }

                    } else {
                        Toasty.error(
                            this@BusinessSearchActivity,
                            "" + resources.getString(R.string.somewentwrong),
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                } else {
                    Toasty.error(
                        this@BusinessSearchActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }


            }
        })
    }

    /**
     * setQuery with an empty string fires onQueryTextChange, whose empty branch also clears
     * searchBusinessName and hides the progress bar; the two lines after it repeat part of that
     * work.
     */
    private fun onSearchCloseClick(businessSearchActivity: BusinessSearchActivity, view: View) {
        businessSearchActivity.findViewById<SearchView>(R.id.searchView).setQuery("",false)
        businessSearchActivity.findViewById<RecyclerView>(R.id.rv_businessname).adapter = null
        businessSearchActivity.findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE
    }

    private fun onBackClick(businessSearchActivity: BusinessSearchActivity, view: View) {
        businessSearchActivity.finish()
    }
    /**
     * Adding starts by loading categories; the dialog opens only once they have arrived.
     */
    private fun onAddBusinessClick(businessSearchActivity: BusinessSearchActivity, view: View) {
        businessSearchActivity.getCategories()
    }

    /**
     * Opens the loader, fetches all categories and rebuilds categoriesNameList from the reply
     * before calling showAddBusinessDialog, so the dialog never opens without a fresh list.
     */
    private fun getCategories() {
        AppData.openLoader(this)
        val user_id = AppPreference.getInstance().getuserid().toString()
        val apiToken = AppPreference.getInstance().getUserDetails()?.apiToken.toString()

        val mApiService = AppData.mApiService
        val call = mApiService.callGetCategoryApi(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid()
        )

        call.enqueue(object : Callback<CategoryModel> {
            override fun onFailure(call: Call<CategoryModel>, t: Throwable) {
                AppData.closeLoader(this@BusinessSearchActivity)
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                Toasty.error(
                    this@BusinessSearchActivity,
                    "" + resources.getString(R.string.somewentwrong),
                    Toast.LENGTH_LONG
                ).show()
                AppData.closeLoader(this@BusinessSearchActivity)
                if (t is NoConnectivityException) {
                    t.printStackTrace()

                    val snackbar = Snackbar
                        .make(
                            findViewById<RecyclerView>(R.id.rv_businessname),
                            resources.getString(R.string.no_internet),
                            Snackbar.LENGTH_LONG
                        ).setAction("RETRY", ViewClickRouter(11))

                    snackbar.show()
                }
            }

            override fun onResponse(
                call: Call<CategoryModel>,
                response: Response<CategoryModel>
            ) {
                AppData.closeLoader(this@BusinessSearchActivity)
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
               findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE

                if (response.isSuccessful) {
                    // The list is cleared before it is refilled, so tapping the add button again
                    // does not append the same names twice.
                    categoryModel = response.body()!!
                    categoriesNameList.clear()
                    // Names are added in reply order, keeping spinner position i tied to
                    // categories[i].
                    for (i in 0 until (categoryModel?.categories?.size!!)) {
                        categoriesNameList.add(categoryModel?.categories!![i].catName)
                    }
                    showAddBusinessDialog(categoryModel!!)

                } else {

                    Toasty.error(
                        this@BusinessSearchActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * Fetches the subcategories of cat_id and, when the reply has some, puts them into the
     * subcategory spinner of the given dialog; the dialog is passed in because its views are
     * looked up on it, not on the activity's layout.
     */
    private fun getSubCategories(cat_id: String, dialog: Dialog) {
        AppData.openLoader(this)
        val business_id = AppPreference.getInstance().getuserid().toString()
        val apiToken = AppPreference.getInstance().getUserDetails()?.apiToken.toString()

        val mApiService = AppData.mApiService
        val call = mApiService.callGetSubCategoryApi(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(), cat_id
        )

        call.enqueue(object : Callback<SubCategoryModel> {
            override fun onFailure(call: Call<SubCategoryModel>, t: Throwable) {
                AppData.closeLoader(this@BusinessSearchActivity)
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                Toasty.error(
                    this@BusinessSearchActivity,
                    "" + resources.getString(R.string.somewentwrong),
                    Toast.LENGTH_LONG
                ).show()
                AppData.closeLoader(this@BusinessSearchActivity)
                if (t is NoConnectivityException) {
                    t.printStackTrace()

                    val snackbar = Snackbar
                        .make(
                            findViewById<RecyclerView>(R.id.rv_businessname),
                            resources.getString(R.string.no_internet),
                            Snackbar.LENGTH_LONG
                        )
                        .setAction("RETRY", ViewClickRouter(12))

                    snackbar.show()
                }
            }

            override fun onResponse(
                call: Call<SubCategoryModel>,
                response: Response<SubCategoryModel>
            ) {
                AppData.closeLoader(this@BusinessSearchActivity)
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE

                if (response.isSuccessful) {
                    // Replaces the previous subcategory reply; the spinner listener below reads
                    // this field by position, so the adapter and this list must come from the same
                    // reply.
                    subCategoryModel = response.body()!!
                    subCategoriesNameList.clear()
                    Log.e("subCategoryModel", "subCategoryModel >>  " + Gson().toJson(subCategoryModel))
                    // With no subcategories, the spinner keeps its previous adapter and SUB_CAT_ID
                    // stays empty.
                    if (subCategoryModel?.categories != null) {
                        for (i in 0 until (subCategoryModel?.categories?.size!!)) {
                            subCategoriesNameList.add(subCategoryModel?.categories!![i].catName)
                        }

                        // A new adapter is built on each reply; once laid out, the spinner reports
                        // its first item as selected, which sets SUB_CAT_ID without a tap.
                        val subCategoryAdapter = ArrayAdapter(this@BusinessSearchActivity, android.R.layout.simple_spinner_item, subCategoriesNameList)
                        subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)


                        dialog.findViewById<Spinner>(R.id.subcategory_spinner).adapter = subCategoryAdapter

                        dialog.findViewById<Spinner>(R.id.subcategory_spinner).onItemSelectedListener =

                            object : AdapterView.OnItemSelectedListener {
                                override fun onNothingSelected(parent: AdapterView<*>?) {

                                }

                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {


                                    // SUB_CAT_ID is only ever given an id here, from the selected
                                    // position in the latest subcategory response.
                                    SUB_CAT_ID = subCategoryModel!!.categories!![position].id.toString()


                                }


                            }
                    }


                } else {

                    Toasty.error(
                        this@BusinessSearchActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * Builds the add-business dialog with category and subcategory spinners plus name, email,
     * website and country fields. It expects at least one category, since CAT_ID is preset from
     * the first one to match the spinner's first item.
     */
    private fun showAddBusinessDialog(categoryModel: CategoryModel) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background, so only the dialog layout's own shape is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(R.layout.dialog_businessadd)
        dialog.setCancelable(true)
        CAT_ID = categoryModel.categories!![0].id.toString()

        val categoryadapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categoriesNameList)
        categoryadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)


        dialog.findViewById<Spinner>(R.id.category_spinner).adapter = categoryadapter

        // The spinner reports its first item as selected once shown, so the subcategories of the
        // first category load without a tap; each later pick loads the subcategories of that
        // category.
        dialog.findViewById<Spinner>(R.id.category_spinner).onItemSelectedListener =

            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    // Cleared before the request so a subcategory of the previously chosen
                    // category cannot be submitted while the new reply is on its way.
                    SUB_CAT_ID = ""
                    getSubCategories(categoryModel.categories!![position].id, dialog)


                    // The request above already took the id straight from the list; this only
                    // records the choice for the confirm click.
                    CAT_ID = categoryModel.categories!![position].id.toString()


                }


            }

        // Prefills the name with the last searched text, which is empty if the search was cleared.
        dialog.findViewById<EditText>(R.id.business_name_edt).setText(searchBusinessName)

        dialog.findViewById<EditText>(R.id.country_edt)
            .setOnClickListener { view -> onCountryFieldClick(this, dialog, view) }
        dialog.findViewById<CardView>(R.id.add_btn)
            .setOnClickListener {
                view->onAddBusinessConfirmClick(this,dialog,view)
            }


        dialog.show()



    }
    /**
     * The dialog's country EditText is handed on to the country picker and its adapter, which
     * receive it together with the picker dialog.
     */
    private fun onCountryFieldClick(businessSearchActivity: BusinessSearchActivity, dialog: Dialog, view: View) {
        val countryEdittext = dialog.findViewById<EditText>(R.id.country_edt)
        businessSearchActivity.openDialogSetCountry(countryEdittext)
    }
    /**
     * Checks run in order: business name, then category, then subcategory, and only the first
     * failure is reported; no request is sent until all pass. Example: a valid name with a
     * category whose subcategory reply was empty shows the must_need_sub_category message.
     */
    private fun onAddBusinessConfirmClick(businessSearchActivity: BusinessSearchActivity, dialog: Dialog, view: View) {
        if (businessSearchActivity.validationField(dialog)) {
            if (businessSearchActivity.CAT_ID.isEmpty()) {
                Toasty.error(
                    businessSearchActivity,
                    "" + businessSearchActivity.resources.getString(R.string.must_need_category),
                    Toast.LENGTH_LONG
                ).show()
            } else if (businessSearchActivity.SUB_CAT_ID.isEmpty()) {
                Toasty.error(
                    businessSearchActivity,
                    "" + businessSearchActivity.resources.getString(R.string.must_need_sub_category),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                businessSearchActivity.callAddBusinessApi(dialog)
            }
        }
    }

    /**
     * Views of the latest country dialog, reassigned on each opening and used by the callbacks of
     * callCountryListApi.
     */
    lateinit var rv_country: RecyclerView
    lateinit var gif_loader: ProgressBar

    /**
     * Opens a country picker dialog that shows its progress bar until callCountryListApi returns,
     * then filters the loaded list as the user types in its search view.
     */
    private fun openDialogSetCountry(et_country: EditText) {

        val view = layoutInflater.inflate(R.layout.locale_bottom_sheet_dialog, null)
        val dialog = Dialog(this)
        dialog.setCancelable(true)
        dialog.setContentView(view)

        rv_country = dialog.findViewById(R.id.rv_country)
        gif_loader = dialog.findViewById(R.id.gif_pb)
        rv_country.visibility = View.GONE
        gif_loader.visibility = View.VISIBLE

        AppData.countrylist_back.clear()

        callCountryListApi(dialog, et_country)
        dialog.findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Typing before the first list arrives does nothing, since reading an unset
                // lateinit property would throw.
                if (::countrylistAdapter.isInitialized) countrylistAdapter.filter(newText)
                // Returning true marks the text change as handled by this listener.
                return true
            }


            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        dialog.show()
    }

    /**
     * Fetches the country list with the check token and device id; on success it shows the list in
     * rv_country through a new adapter that is also given the picker dialog and the target
     * EditText.
     */
    private fun callCountryListApi(
        bottomSheetDialog: Dialog,
        et_country: EditText
    ) {
        val devie_id = AppPreferences.getInstance().getdeviceid()
        val mApiService = AppData.mApiService
        val call =
            mApiService.callcountry_api(
                NetworkConstants.check_token,
                devie_id )

        call.enqueue(object : Callback<CountryModel> {
            override fun onFailure(call: Call<CountryModel>, t: Throwable) {
                gif_loader.visibility = View.GONE
                Toasty.error(
                    this@BusinessSearchActivity,
                    "" + resources.getString(R.string.somewentwrong),
                    Toast.LENGTH_LONG
                ).show()
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                }
            }

            override fun onResponse(
                call: Call<CountryModel>,
                response: Response<CountryModel>
            ) {
                gif_loader.visibility = View.GONE
                // Both an HTTP success and success equal to 1 are needed; otherwise the list stays
                // hidden and only the error toast appears.
                if (response.isSuccessful && response.body()!!.success == 1) {
                    rv_country.visibility = View.VISIBLE

                    rv_country.isNestedScrollingEnabled = false
                    val manager = LinearLayoutManager(this@BusinessSearchActivity, RecyclerView.VERTICAL, false)
                    rv_country.layoutManager = manager
                    val countryList = response.body()!!.countryList
                    countrylistAdapter =
                        CountryListAdapterForBusinessAdd(this@BusinessSearchActivity, countryList, bottomSheetDialog, et_country)

                    rv_country.adapter = countrylistAdapter
                } else {

                    Toasty.error(
                        this@BusinessSearchActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * Sends the dialog's field texts as typed, together with CAT_ID and SUB_CAT_ID. Only the name
     * is checked before this, so email, website and country may arrive as empty strings.
     */
    private fun callAddBusinessApi(dialog: Dialog) {
        AppData.openLoader(this)
        // This id comes from userDetails.id inside the stored details, not from userId as in the
        // search request; missing details give the text "null".
        val business_id = AppPreference.getInstance().getUserDetails()?.userDetails?.id.toString()
        val apiToken = AppPreference.getInstance().getUserDetails()?.apiToken.toString()

        val mApiService = AppData.mApiService
        val call = mApiService.callToAddBusinessApi(
            NetworkConstants.check_token, AppPreferences.getInstance()
                .getdeviceid(),
            business_id,
            dialog.findViewById<EditText>(R.id.business_name_edt).text.toString(),

            dialog.findViewById<EditText>(R.id.emailaddress_edt).text.toString(),
            dialog.findViewById<EditText>(R.id.website_edt).text.toString(),
            dialog.findViewById<EditText>(R.id.country_edt).text.toString(),


            SUB_CAT_ID,
            CAT_ID,
            apiToken
        )

        call.enqueue(object : Callback<BusinessAddModel> {
            override fun onFailure(call: Call<BusinessAddModel>, t: Throwable) {
                AppData.closeLoader(this@BusinessSearchActivity)
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                Toasty.error(
                    this@BusinessSearchActivity,
                    "" + resources.getString(R.string.somewentwrong),
                    Toast.LENGTH_LONG
                ).show()
                AppData.closeLoader(this@BusinessSearchActivity)
                if (t is NoConnectivityException) {
                    t.printStackTrace()

                    val snackbar = Snackbar
                        .make(
                            findViewById<RecyclerView>(R.id.rv_businessname),
                            resources.getString(R.string.no_internet),
                            Snackbar.LENGTH_LONG
                        )
                        .setAction("RETRY", ViewClickRouter(9))

                    snackbar.show()
                }
            }

            override fun onResponse(
                call: Call<BusinessAddModel>,
                response: Response<BusinessAddModel>
            ) {
                AppData.closeLoader(this@BusinessSearchActivity)
                findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                findViewById<LinearLayout>(R.id.add_business_ll).visibility = View.GONE

                if (response.isSuccessful) {
                    // On success the first returned business is recorded in AppData with added_by
                    // set to user; the dialog is dismissed before the activity finishes, and the
                    // toast shows the server's message.
                    if (response.body()!!.success == 1) {


                        // Reads index 0, so a successful reply is expected to hold at least one
                        // business.
                        AppData.business_id = response.body()!!.businessOwnerDetails!![0].id
                        AppData.business_name =
                            response.body()!!.businessOwnerDetails!![0].businessOwnerName
                        AppData.added_by = "user"
                        dialog.dismiss()
                        setFinish()
                        Toasty.success(
                            this@BusinessSearchActivity,
                            "" + response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        // A success value other than 1 shows the server's own message instead of
                        // the generic one, and the dialog stays open for another try.
                        Toasty.error(
                            this@BusinessSearchActivity,
                            "" + response.body()!!.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toasty.error(
                        this@BusinessSearchActivity,
                        "" + resources.getString(R.string.somewentwrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * Only the business name is checked: trim makes a name of spaces alone fail, and the error is
     * set on the field with focus moved to it so the user sees which input is missing.
     */
    private fun validationField(dialog: Dialog): Boolean {
        if (dialog.findViewById<EditText>(R.id.business_name_edt).text.toString().trim() == "") {

            dialog.findViewById<EditText>(R.id.business_name_edt).error =
                "" + resources.getString(R.string.empty_business)
            dialog.findViewById<EditText>(R.id.business_name_edt).requestFocus()
            return false
        }


        return true


    }



    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }


    /**
     * Called through AdapterFinishListner by the result adapter and after a successful add; it
     * only finishes the activity.
     */
    override fun setFinish() {

        finish()
    }

    companion object {
        /** The RETRY action of the failure snackbars: it only closes the snackbar. */
        @JvmStatic
        fun onFailureAction(view: View) {
        }
    }
}
