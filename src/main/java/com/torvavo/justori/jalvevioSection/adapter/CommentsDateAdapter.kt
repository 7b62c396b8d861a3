/*
 * Shows comments grouped by date, one row per CommentsList entry. Each row has a date header and a
 * nested vertical list whose CommentsAdapter holds that date's reviewCommentsDetails. The activity
 * is passed both as the inner adapter's context and as its reply listener, so reply events go
 * straight from each nested list to the activity.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.interfaces.ReviewReplyListner
import com.torvavo.justori.jalvevioSection.model.comments.CommentsList

class CommentsDateAdapter(
    var context: CommentsActivity,
    var commentsList: List<CommentsList>
) : RecyclerView.Adapter<CommentsDateAdapter.ViewHolder>() {
    private var mListener: ReviewReplyListner? = null

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var rv_comment: RecyclerView = v.findViewById(R.id.rv_comment)
        var cmmnt_date: TextView = v.findViewById(R.id.cmmnt_date)
    }

    /**
     * Each bind builds a new layout manager and a new CommentsAdapter for the nested list, so a
     * recycled row never keeps the comments of the date it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.cmmnt_date.text = commentsList[position].date
        holder.rv_comment.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        val commentListAdapter = CommentsAdapter(
            context,
            commentsList[position].reviewCommentsDetails
        )
        holder.rv_comment.adapter = commentListAdapter
        // The activity itself is registered on the inner adapter, so this does not depend on
        // mListener having been set through setOnReplyListener.
        commentListAdapter.setOnReplyListener(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.commentwidate_row, parent, false)
        return ViewHolder(view)
    }

    fun setOnReplyListener(onReplyListener: ReviewReplyListner) {
        mListener = onReplyListener}

    override fun getItemCount(): Int {
        return commentsList.size
    }
}
