package com.torvavo.justori.jalvevioSection.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one Retrofit and one OkHttpClient for the whole process.
 */
object RetrofitClient {
    /**
     * Built lazily by getClient; nothing here syncs access, so two threads calling at once may
     * each build one.
     */
    private var retrofit: Retrofit? = null
    // Request bodies carry passwords and API tokens, so only request/response lines are logged
    val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    /**
     * Shared so that every call uses the same connection pool and logging.
     */
    val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()

    // The first base URL passed in is kept for all later calls
    fun getClient(baseUrl: String): Retrofit? {
        // Only the first call builds; later calls return the cached instance whatever baseUrl they
        // pass.
        if (retrofit == null) {
            // Retrofit.Builder.baseUrl throws on a malformed URL, and also when the URL has a path
            // that does not end in a slash.
            retrofit = Retrofit.Builder().baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
        return retrofit
    }
}
