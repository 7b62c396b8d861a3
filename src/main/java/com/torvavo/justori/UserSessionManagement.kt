package com.torvavo.justori

/**
 * Holds the genre (or language) id a row of the edit screens last stored.
 */
object UserSessionManagement {
    var prodgenre: String? = null

    fun storeprodgenre(id: String?) {
        prodgenre = id
    }
}
