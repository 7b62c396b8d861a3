/*
 * Routes a click to one of three static CommentsActivity handlers by mode (0 like, 1 dislike, any
 * other value close-job submit), passing the shared counter along.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.view.View
import kotlin.jvm.internal.Ref

class CommentsClickListener2(val activity:CommentsActivity, val counterRef:Ref.IntRef, val mode:Int):android.view.View.OnClickListener{
    override fun onClick(v: View) {
        when(mode){
            0->CommentsActivity.onLikeClick(activity,counterRef,v)
            1->CommentsActivity.onDislikeClick(activity,counterRef,v)
            else->CommentsActivity.onCloseJobSubmitClick(activity,counterRef,v)
        }
    }

}
