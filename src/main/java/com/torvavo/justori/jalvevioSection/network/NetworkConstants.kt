package com.torvavo.justori.jalvevioSection.network

import com.torvavo.justori.utility.NetworkUtility

/**
 * The values the jalvevio calls share with the Volley calls, read from NetworkUtility so both
 * clients reach the same server.
 */
object NetworkConstants {
    val BASE_URL: String
        get() = NetworkUtility.baseUrl
    val check_token: String
        get() = NetworkUtility.check_token
}
