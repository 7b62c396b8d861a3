package com.torvavo.justori.jalvevioSection.network

/**
 * Shared entry point for building the jalvevio service.
 */
object ApiUtils {

    /**
     * A new service proxy is created on every read, but all of them share the single Retrofit
     * instance; the !! throws if getClient returns null.
     */
    val apiService: APIService
        get() = RetrofitClient.getClient(NetworkConstants.BASE_URL)!!.create(APIService::class.java)


}
