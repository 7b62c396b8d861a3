/*
 * Supplies each carousel slide's image by handing the slot position and ImageView to an adapter's
 * static loader, along with the Ref and Glide options given at construction.
 */
package com.torvavo.justori.adapters

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.bumptech.glide.request.RequestOptions
import com.synnapps.carouselview.ImageListener
import kotlin.jvm.internal.Ref

class CarouselImageListener(val adapter: RecyclerView.Adapter<*>, val ref: Ref.ObjectRef<*>,
                            val options: RequestOptions, val selector: Int) : ImageListener {
    override fun setImageForPosition(position: Int, imageView: ImageView) {
        // Selector 0 goes to MyRequestAdapter and every other value to MyReviewsAdapter. The
        // adapter field must be of the matching type, or the cast fails.
        when(selector){
            0-> MyRequestAdapter.loadAttachmentImage((adapter as MyRequestAdapter), ref, options, position, imageView)
            else-> MyReviewsAdapter.loadAttachment((adapter as MyReviewsAdapter), ref, options, position, imageView)
        }

    }
}
