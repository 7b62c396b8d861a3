/*
 * IOException subtype built without a message, so message stays null.
 */
package com.torvavo.justori.jalvevioSection.network

import java.io.IOException

class NoConnectivityException : IOException() {

    override val message: String?
        get() = super.message
}
