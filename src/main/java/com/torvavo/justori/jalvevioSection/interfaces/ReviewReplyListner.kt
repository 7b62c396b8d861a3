/*
 * Declares two callbacks, each taking a parent_id and a comments string.
 */
package com.torvavo.justori.jalvevioSection.interfaces

interface ReviewReplyListner {
    fun getDataForReply(parent_id: String, comments: String)
    fun getDataForDeleteCmmnt(parent_id: String, comments: String)
}
