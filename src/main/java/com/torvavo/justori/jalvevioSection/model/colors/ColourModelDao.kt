/*
 * Colour response holding a numeric success flag and the list of ActionLebel entries.
 */
package com.torvavo.justori.jalvevioSection.model.colors

data class ColourModelDao(
    val action_lebels: List<ActionLebel>,
    val success: Int
)
