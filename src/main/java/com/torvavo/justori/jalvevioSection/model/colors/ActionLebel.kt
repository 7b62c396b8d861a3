/*
 * Immutable record of one colour label: its text, id, colour code and what it is coded for.
 */
package com.torvavo.justori.jalvevioSection.model.colors

data class ActionLebel(
    val code_for: String,
    val color_hash_code: String,
    val id: String,
    val lebel_text: String
)
