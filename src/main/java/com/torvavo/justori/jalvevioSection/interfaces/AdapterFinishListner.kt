/*
 * Declares one callback, setFinish, taking no arguments and returning nothing.
 */
package com.torvavo.justori.jalvevioSection.interfaces

interface AdapterFinishListner {
    fun setFinish()
}
