/*
 * Declares two argument-free callbacks, languageSetup and countrySetup, with no result.
 */
package com.torvavo.justori.jalvevioSection.interfaces

interface LangCountrycallback {
    fun languageSetup()
    fun countrySetup()
}
