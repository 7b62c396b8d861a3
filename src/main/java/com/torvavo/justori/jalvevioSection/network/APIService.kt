/*
 * Declares the HTTP contract for the jalvevio backend as a Retrofit interface. ApiUtils.apiService
 * gets an implementation from the shared Retrofit built in RetrofitClient, whose Gson converter
 * turns each JSON response into the model class named in the Call type. Most endpoints send
 * URL-encoded form fields, while review creation and the user check send multipart bodies so files
 * and text parts can go in one request. Every parameter is passed as text, so callers must turn
 * ids, page numbers and flags into strings first. Each method only builds a Call: nothing is sent
 * until the caller executes or enqueues it, and a Call can run once.
 */
package com.torvavo.justori.jalvevioSection.network

import com.torvavo.justori.jalvevioSection.model.AdminSuggestionsDao
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerListModel
import com.torvavo.justori.jalvevioSection.model.BusinessReviewsModel
import com.torvavo.justori.jalvevioSection.model.LikeUnlikeModel
import com.torvavo.justori.jalvevioSection.model.businessadd.BusinessAddModel
import com.torvavo.justori.jalvevioSection.model.category.CategoryModel
import com.torvavo.justori.jalvevioSection.model.category.SubCategoryModel
import com.torvavo.justori.jalvevioSection.model.checkuser.CheckUserModel
import com.torvavo.justori.jalvevioSection.model.colors.ColourModelDao
import com.torvavo.justori.jalvevioSection.model.comments.CommentListingModel
import com.torvavo.justori.jalvevioSection.model.comments.SendCommentModel
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryModel
import com.torvavo.justori.jalvevioSection.model.hashtagbusiness.HashTagBusinessResponse
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.LoungModelBiz
import com.torvavo.justori.jalvevioSection.model.languagelist.LangModel
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById
import com.torvavo.justori.model.ActionLabelStatus

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit service for the jalvevio endpoints; each method name is a path relative to the base URL,
 * and every call starts with check_token and device_id.
 */
interface APIService {
    /**
     * Takes only the two common fields and needs no user_id or api_token; the result is parsed
     * into LangModel.
     */
    @FormUrlEncoded
    @POST("language_list")
    fun calllanguage_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String
    ): Call<LangModel>

    /**
     * Has the same two-field shape as the language list, so the country list also needs no user
     * identity.
     */
    @FormUrlEncoded
    @POST("country_list")
    fun callcountry_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String
    ): Call<CountryModel>

    /**
     * The parameters are nullable, and Retrofit leaves a null field out of the form entirely
     * rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("get_user_api_token")
    fun getUserToken(
            @Field("check_token") check_token: String?,
            @Field("app_version") app_version: String?,
            @Field("platform") platform: String?,
            @Field("lang_code") lang_code: String?,
            @Field("device_id") device_id: String?,
            @Field("user_id") user_id: String?
    ): Call<UserdetailsById>

    /**
     * cat_id is a single value, but sub_cat_ids is one string, so the caller must join several
     * subcategory ids into one text value before sending.
     */
    @FormUrlEncoded
    @POST("create_juspro_registration")
    fun callJusproRegistration_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("user_id") user_id: String,
            @Field("cat_id") cat_id: String,
            @Field("sub_cat_ids") sub_cat_ids: String
    ): Call<LoungModelBiz>

    /**
     * Shares the LoungModelBiz response type with the other review lists, so one parser handles
     * juspro and business review pages alike.
     */
    @FormUrlEncoded
    @POST("get_juspro_user_all_review_list")
    fun callGet_juspro_user_all_review_list(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("page_no") page_no: String,
            @Field("per_page") per_page: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String,
            @Field("review_type") review_type: String
    ): Call<LoungModelBiz>

    /**
     * Authenticates with user_id and api_token but takes no paging fields, so the whole label set
     * comes back in one AdminSuggestionsDao.
     */
    @FormUrlEncoded
    @POST("juspro_user_suggestion_labels")
    fun callGet_juspro_user_suggestion_labels(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String
    ): Call<AdminSuggestionsDao>

    /**
     * Needs no user identity and returns ActionLabelStatus, the same type that the two
     * status-change calls below return.
     */
    @FormUrlEncoded
    @POST("get_color_action_lebels")
    fun callGetColorActionLabels(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String
    ): Call<ActionLabelStatus>

    /**
     * Sends review_status as free text along with the comment and contact info; unlike the
     * request-query change below, it carries no review_action_lbl_id.
     */
    @FormUrlEncoded
    @POST("juspro_review_deferred_status_change")
    fun callJusproReviewStatusChange(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("review_id") review_id: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String,
            @Field("action_comment") action_comment: String,
            @Field("contact_info") contact_info: String,
            @Field("review_status") review_status: String
    ): Call<ActionLabelStatus>

    /**
     * Identifies the chosen action by review_action_lbl_id rather than by a status string, with
     * the comment and contact info sent after it.
     */
    @FormUrlEncoded
    @POST("juspro_request_query_status_change")
    fun callJusproRequestQueryStatusChange(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("review_id") review_id: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String,
            @Field("review_action_lbl_id") review_action_lbl_id: String,
            @Field("action_comment") action_comment: String,
            @Field("contact_info") contact_info: String
    ): Call<ActionLabelStatus>


    /**
     * Returns the colour list as ColourModelDao and, like the other lookup lists, needs only
     * check_token and device_id.
     */
    @FormUrlEncoded
    @POST("j4b_action_color_list")
    fun getAllActionColorList(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String
    ): Call<ColourModelDao>

    /**
     * business_owner_hashtag narrows the paged owner list; an empty string is still sent as a
     * field, because Retrofit drops only null values.
     */
    @FormUrlEncoded
    @POST("get_business_ownerList")
    fun getBusinessList(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("page_no") page_no: String,
            @Field("per_page") per_page: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String,
            @Field("business_owner_hashtag") business_owner_hashtag: String
    ): Call<BusinessOwnerListModel>

    /**
     * Takes no review_type, unlike callMyreviewlist_api, yet returns the same LoungModelBiz page
     * shape.
     */
    @FormUrlEncoded
    @POST("get_all_business_review_list")
    fun callallreviewlist_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("page_no") page_no: String,
            @Field("per_page") per_page: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String
    ): Call<LoungModelBiz>

    /**
     * Has the same fields as the juspro review list above but posts to a different path, so the
     * two are not interchangeable even though their responses parse alike.
     */
    @FormUrlEncoded
    @POST("get_user_all_review_list")
    fun callMyreviewlist_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("page_no") page_no: String,
            @Field("per_page") per_page: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String,
            @Field("review_type") review_type: String
    ): Call<LoungModelBiz>

    /**
     * Fetches draft reviews through their own path with no review_type; paging works as in the
     * other lists.
     */
    @FormUrlEncoded
    @POST("get_user_draft_review_list")
    fun callMyDraftreviewlist_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("page_no") page_no: String,
            @Field("per_page") per_page: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String
    ): Call<LoungModelBiz>

    /**
     * is_like travels as a string, so the caller must supply the server's exact text for like and
     * for unlike.
     */
    @FormUrlEncoded
    @POST("user_like_unlike_review")
    fun callUserLikeUnlike_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("review_id") review_id: String,
            @Field("is_like") is_like: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String
    ): Call<LikeUnlikeModel>

    /**
     * Top-level categories need no identity; subcategories are requested separately for each
     * cat_id with the next call.
     */
    @FormUrlEncoded
    @POST("get_business_categories")
    fun callGetCategoryApi(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String
    ): Call<CategoryModel>

    /**
     * Loads the subcategories of one cat_id at a time, so choosing several categories means one
     * call for each.
     */
    @FormUrlEncoded
    @POST("getSubCategoryByCategory")
    fun callGetSubCategoryApi(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("cat_id") cat_id: String
    ): Call<SubCategoryModel>

    /**
     * api_token comes last here instead of right after user_id, so positional callers must follow
     * this order; Kotlin named arguments avoid mixing up the many String parameters.
     */
    @FormUrlEncoded
    @POST("add_business_by_user")
    fun callToAddBusinessApi(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("user_id") user_id: String,
            @Field("business_owner_name") business_owner_name: String,
            @Field("business_owner_email") business_owner_email: String,
            @Field("business_website") business_website: String,
            @Field("business_address") business_address: String,
            @Field("cat_id") cat_id: String,
            @Field("sub_cat_ids") sub_cat_ids: String,
            @Field("api_token") api_token: String
    ): Call<BusinessAddModel>

    /**
     * Each named part becomes a form-data part whose content type comes from its RequestBody.
     * file_name is an unnamed part, so the caller builds it with its own field name and filename.
     * Each element of review_attachment is sent as a separate part, and an empty list adds no
     * parts, but file_name is non-null and must always be supplied.
     */
    @Multipart
    @POST("create_user_review")
    fun createUserReview(@Part("check_token") check_token: RequestBody,
                         @Part("device_id") device_id: RequestBody,
                         @Part("user_id") user_id: RequestBody,
                         @Part("business_owner_id") business_owner_id: RequestBody,
                         @Part("full_name") full_name: RequestBody,
                         @Part("city") city: RequestBody,
                         @Part("country") country: RequestBody,
                         @Part("review_lat") review_lat: RequestBody,
                         @Part("review_lng") review_lng: RequestBody,
                         @Part("review_type") review_type: RequestBody,
                         @Part("review_rating") review_rating: RequestBody,
                         @Part("comments") comments: RequestBody,
                         @Part("captured_medium") captured_medium: RequestBody,
                         @Part file_name: MultipartBody.Part,
                         @Part("file_duration") file_duration: RequestBody,
                         @Part review_attachment: ArrayList<MultipartBody.Part>,
                         @Part("lang_id") lang_id: RequestBody,
                         @Part("lang_locale_id") lang_locale_id: RequestBody,
                         @Part("api_token") api_token: RequestBody,
                         @Part("function_id") function_id: RequestBody,
                         @Part("review_mobile") review_mobile: RequestBody): Call<BusinessReviewsModel>

    /**
     * Each map entry becomes one form field, so the caller must put check_token, device_id and
     * every other field into the map; Retrofit rejects a map that holds a null key or value.
     */
    @FormUrlEncoded
    @POST("user_comment_review")
    fun callSendComments_api(
            @FieldMap data: HashMap<String, String>
    ): Call<SendCommentModel>

    /**
     * Shares the map-based form and the SendCommentModel response with the comment calls, although
     * it posts to soft_close.
     */
    @FormUrlEncoded
    @POST("soft_close")
    fun softCloseJob(
            @FieldMap data: HashMap<String, String>
    ): Call<SendCommentModel>

    /**
     * Works from a map like callSendComments_api: the keys the map holds decide what the server
     * receives, since nothing here fixes the field names.
     */
    @FormUrlEncoded
    @POST("edit_delete_review_comment")
    fun callDeleteComments_api(
            @FieldMap data: HashMap<String, String>
    ): Call<SendCommentModel>

    /**
     * The paging fields come last here, after api_token, unlike the review lists where they follow
     * device_id.
     */
    @FormUrlEncoded
    @POST("review_comments_listing")
    fun callReviewCommentsListing_api(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("review_id") review_id: String,
            @Field("user_id") user_id: String,
            @Field("api_token") api_token: String,
            @Field("page_no") page_no: String,
            @Field("per_page") per_page: String
    ): Call<CommentListingModel>



    /**
     * All six fields are non-null Strings, so callers must pass a value even for fields that the
     * chosen registered_via does not use.
     */
    @FormUrlEncoded
    @POST("check_user_login")
    fun check_userloginApi(
            @Field("check_token") check_token: String,
            @Field("device_id") device_id: String,
            @Field("registered_via") registered_via: String,
            @Field("email") email: String,
            @Field("password") password: String,
            @Field("facebook_id") facebook_id: String
    ): Call<CheckUserModel>

    /**
     * Nullable like getUserToken: any null argument is dropped from the form instead of being
     * sent, so the server may receive fewer than five fields.
     */
    @FormUrlEncoded
    @POST("get_business_owner_info_by_hashtag")
    fun calltogetBusinessHashTags(
            @Field("check_token") check_token: String?,
            @Field("device_id") device_id: String?,
            @Field("business_owner_hashtag") business_owner_hashtag: String?,
            @Field("user_id") user_id: String?,
            @Field("api_token") api_token: String?
    ): Call<HashTagBusinessResponse>

    /**
     * Returns the same UserdetailsById model as getUserToken, so one parsing path serves both
     * calls.
     */
    @FormUrlEncoded
    @POST("getUserDetailsByID")
    fun calltogetUserDetailsById(
            @Field("check_token") check_token: String?,
            @Field("device_id") device_id: String?,
            @Field("user_id") user_id: String?
    ): Call<UserdetailsById>



    /**
     * Sends every registration and device detail as a text part of a multipart body, even though
     * there is no file part. All 26 parts are non-null, so unknown values must still be wrapped in
     * a RequestBody.
     */
    @Multipart
    @POST("check_user")
    fun check_user_widout_local_propic(
            @Part("check_token") check_token: RequestBody,
            @Part("email") email: RequestBody,
            @Part("registered_via") registered_via: RequestBody,
            @Part("fname") fname: RequestBody,
            @Part("lname") lname: RequestBody,
            @Part("city") city: RequestBody,
            @Part("country") country: RequestBody,
            @Part("gender") gender: RequestBody,
            @Part("profile_pic_url") profile_pic_url: RequestBody,
            @Part("facebook_id") facebook_id: RequestBody,
            @Part("device_id") device_id: RequestBody,
            @Part("firebase_reg_id") firebase_reg_id: RequestBody,
            @Part("device_token") device_token: RequestBody,
            @Part("platform") platform: RequestBody,
            @Part("device_name") device_name: RequestBody,
            @Part("device_model") device_model: RequestBody,
            @Part("os_version") os_version: RequestBody,
            @Part("app_version") app_version: RequestBody,
            @Part("hardware_version") hardware_version: RequestBody,
            @Part("device_location") device_location: RequestBody,
            @Part("device_mobile_operator") device_mobile_operator: RequestBody,
            @Part("device_language") device_language: RequestBody,
            @Part("device_timezone") device_timezone: RequestBody,
            @Part("device_manufacturer") device_manufacturer: RequestBody,
            @Part("screen_size") screen_size: RequestBody,
            @Part("password") password: RequestBody
    ): Call<CheckUserModel>
}
