/*
 * Shows review comments in a RecyclerView, each row using one of two blocks in the same layout:
 * one for the signed-in user's own comments and one for everyone else's. The choice compares the
 * commentor id with the user id from AppPreferences. When the parent details carry a nonzero
 * status, a quoted parent comment is shown above the comment. A long press on a row opens a popup
 * with reply and delete actions. Those actions go to the listener given through
 * setOnReplyListener, so that listener must be set before taps do anything.
 */
package com.torvavo.justori.jalvevioSection.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity
import com.torvavo.justori.jalvevioSection.interfaces.ReviewReplyListner
import com.torvavo.justori.jalvevioSection.model.comments.ReviewCommentsDetail
import com.torvavo.justori.utility.AppPreferences
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import org.apache.commons.lang3.StringEscapeUtils

/**
 * The list is read on every bind and on every popup tap, so replacing or changing it needs a
 * matching notify call on the adapter.
 */
class CommentsAdapter(var context: CommentsActivity, var rvw_commentsList: List<ReviewCommentsDetail>) : RecyclerView.Adapter<CommentsAdapter.ViewHolder>() {

    /**
     * Nullable, and called with safe calls, so popup taps are silently ignored until
     * setOnReplyListener runs.
     */
    var mReviewReplyListner: ReviewReplyListner? = null

    /**
     * Each branch sets the visibility of both top-level blocks and of its reply block. Rows are
     * recycled, so a row that last showed someone else's reply would otherwise keep those stale
     * blocks visible.
     */
    override fun onBindViewHolder(holder: CommentsAdapter.ViewHolder, position: Int) {
        if (rvw_commentsList[position].getCommentorDetails().getCommentorId() == AppPreferences.getInstance().getuser_id()) {
            holder.llMyComments.visibility = View.VISIBLE
            holder.llOtherComments.visibility = View.GONE

            // Any nonzero status shows the parent block, and zero hides it.
            if (rvw_commentsList[position].getParentDetails().getStatus() != 0) {
                holder.reply_ll.visibility = View.VISIBLE
                // The placeholder shows default_pic while the photo loads.
                Glide.with(context)
                        .load(rvw_commentsList[position].getParentDetails().getProfilePhoto())
                        .placeholder(R.drawable.default_pic)
                        .into(holder.parent_dp)
                holder.parent_name.setText(rvw_commentsList.get(position).getParentDetails().getName())
                // unescapeJava turns escape sequences stored in the text into real characters, for
                // example the two characters backslash and n into a line break.
                holder.parent_cmmnt_txt.setText(StringEscapeUtils.unescapeJava(rvw_commentsList.get(position).getParentDetails().getComments()))
                holder.parent_date_tv.setText(rvw_commentsList.get(position).getParentDetails().getDateGiven())
            } else {
                holder.reply_ll.visibility = View.GONE
            }
            Glide.with(context)
                    .load(rvw_commentsList[position].getCommentorDetails().getProfilePhoto())
                    .placeholder(R.drawable.default_pic)
                    .into(holder.cmmnter_dp)

            holder.cmmnter_name.setText(rvw_commentsList[position].getCommentorDetails().getName())
            holder.cmmnt_txt.setText(StringEscapeUtils.unescapeJava(rvw_commentsList[position].getComments()))
            holder.cmmnt_date_tv.setText(rvw_commentsList[position].getDateGiven())
        } else { // Other User Comments
            holder.llMyComments.visibility = View.GONE
            holder.llOtherComments.visibility = View.VISIBLE

            if (rvw_commentsList[position].getParentDetails().getStatus() != 0) {
                holder.other_reply_ll.visibility = View.VISIBLE
                Glide.with(context)
                        .load(rvw_commentsList[position].getParentDetails().getProfilePhoto())
                        .placeholder(R.drawable.default_pic)
                        .into(holder.other_parent_dp)
                holder.other_parent_name.setText(rvw_commentsList.get(position).getParentDetails().getName())
                holder.other_parent_cmmnt_txt.setText(StringEscapeUtils.unescapeJava(rvw_commentsList.get(position).getParentDetails().getComments()))
                holder.other_parent_date_tv.setText(rvw_commentsList.get(position).getParentDetails().getDateGiven())
            } else {
                holder.other_reply_ll.visibility = View.GONE
            }
            Glide.with(context)
                    .load(rvw_commentsList[position].getCommentorDetails().getProfilePhoto())
                    .placeholder(R.drawable.default_pic)
                    .into(holder.other_cmmnter_dp)
            holder.other_cmmnter_name.setText(rvw_commentsList[position].getCommentorDetails().getName())
            holder.other_cmmnt_txt.setText(StringEscapeUtils.unescapeJava(rvw_commentsList[position].getComments()))
            holder.other_cmmnt_date_tv.setText(rvw_commentsList[position].getDateGiven())

        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.comment_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return rvw_commentsList.size
    }


    fun setOnReplyListener(onReplyListener: ReviewReplyListner) {
        mReviewReplyListner = onReplyListener
    }

    /**
     * An inner class, so it can read the adapter's context, list and listener.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnLongClickListener {

        // My own user Comments
        var cmmnter_dp: CircleImageView = v.findViewById(R.id.cmmnter_dp)
        var cmmnter_name: TextView = v.findViewById(R.id.cmmnter_name)
        var cmmnt_txt: TextView = v.findViewById(R.id.cmmnt_txt)
        var cmmnt_date_tv: TextView = v.findViewById(R.id.cmmnt_date_tv)

        // Reply
        var reply_ll: LinearLayout = v.findViewById(R.id.reply_ll)
        var parent_dp: CircleImageView = v.findViewById(R.id.parent_dp)
        var parent_name: TextView = v.findViewById(R.id.parent_name)
        var parent_cmmnt_txt: TextView = v.findViewById(R.id.parent_cmmnt_txt)
        var parent_date_tv: TextView = v.findViewById(R.id.parent_date_tv)

        // Other User Comments
        var other_cmmnter_dp: CircleImageView = v.findViewById(R.id.other_cmmnter_dp)
        var other_cmmnter_name: TextView = v.findViewById(R.id.other_cmmnter_name)
        var other_cmmnt_txt: TextView = v.findViewById(R.id.other_cmmnt_txt)
        var other_cmmnt_date_tv: TextView = v.findViewById(R.id.other_cmmnt_date_tv)

        var other_reply_ll: LinearLayout = v.findViewById(R.id.other_reply_ll)
        var other_parent_dp: CircleImageView = v.findViewById(R.id.other_parent_dp)
        var other_parent_name: TextView = v.findViewById(R.id.other_parent_name)
        var other_parent_cmmnt_txt: TextView = v.findViewById(R.id.other_parent_cmmnt_txt)
        var other_parent_date_tv: TextView = v.findViewById(R.id.other_parent_date_tv)

        var llMyComments: LinearLayout = v.findViewById(R.id.llMyComments)
        var llOtherComments: LinearLayout = v.findViewById(R.id.llOtherComments)

        init {

            // Registered once per holder, so the listener is not added again on each bind.
            itemView.setOnLongClickListener(this)
        }

        override fun onLongClick(view: View?): Boolean {

            // A new popup and a new inflated layout are built on every long press, so no popup
            // state carries over between rows.
            val popUp = PopupWindow(context)
            val layout = context.getLayoutInflater().inflate(R.layout.comment_popup, null)
            popUp.setContentView(layout)
            popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            popUp.setFocusable(true)
            // A non-null background together with focusable lets a touch outside the popup close
            // it.
            popUp.setBackgroundDrawable(BitmapDrawable())
            // Anchored below the long-pressed row.
            popUp.showAsDropDown(view)

            // Only the author of a comment may delete it
            if (!rvw_commentsList[position].getCommentorDetails().getCommentorId().equals(AppPreferences.getInstance().getuser_id())) {
                // Hiding happens after the popup is shown, but it changes the same inflated
                // layout, so the delete option never appears to the user.
                var tv_delete = layout.findViewById<TextView>(R.id.tv_delete)
                tv_delete.visibility = View.GONE
            }
            var tv_reply = layout.findViewById<TextView>(R.id.tv_reply)
            // position is read inside the lambda, so it is the holder's position at the moment the
            // reply is tapped, not when the popup opened.
            tv_reply.setOnClickListener {
                popUp.dismiss()
                // Passes the raw, still-escaped comment text, not the unescaped text shown in the
                // row.
                mReviewReplyListner?.getDataForReply(rvw_commentsList.get(position).getCommentId(), rvw_commentsList.get(position).getComments())
            }

            var tv_delete = layout.findViewById<TextView>(R.id.tv_delete)
            // The listener is attached even when the view is GONE, but a GONE view receives no
            // taps.
            tv_delete.setOnClickListener {
                popUp.dismiss()
                mReviewReplyListner?.getDataForDeleteCmmnt(rvw_commentsList.get(position).getCommentId(), rvw_commentsList.get(position).getComments())
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }

}
