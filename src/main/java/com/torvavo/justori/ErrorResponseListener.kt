/*
 * Routes a click on a row to one of five handlers on different screens, chosen by a selector fixed
 * when the listener is built. The three constructors fill the same five untyped fields. The
 * general one takes any selector, the FragmentLibrary one always sets 2 and the
 * UserProfileFragment one always sets 4. onClick casts each field back to the type its branch
 * expects and passes the clicked view last, so a selector that does not match the stored objects
 * fails with ClassCastException only when the row is clicked.
 */
package com.torvavo.justori

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvavo.justori.fragments.FragmentHelp
import com.torvavo.justori.fragments.FragmentLibrary
import com.torvavo.justori.fragments.SingleStoryFragment
import com.torvavo.justori.fragments.UserProfileFragment
import kotlin.jvm.internal.Ref

class ErrorResponseListener : View.OnClickListener {
    // Picks which handler onClick forwards to
    val selector: Int
    val imageView: Any
    val view: Any
    val owner: Any
    val position: Int

    /**
     * Meant for branches 0, 1 and 3, which cast view to TextView and imageView to ImageView. The
     * owner must be the StudioUploadActivity, FragmentHelp or SingleStoryFragment that its branch
     * casts to.
     */
    constructor(
        view: TextView,
        owner: Any,
        imageView: ImageView,
        position: Int,
        selector: Int
    ) {
        this.selector = selector
        this.view = view
        this.owner = owner
        this.imageView = imageView
        this.position = position
    }

    constructor(
        imageView: ImageView,
        owner: FragmentLibrary,
        position: Int,
        view: View
    ) {
        this.selector = 2
        this.imageView = imageView
        this.view = view
        this.owner = owner
        this.position = position

    }

    /**
     * The fields are reused for other types here: view holds the adapter and imageView holds the
     * Ref. The else branch of onClick casts them back in that order.
     */
    constructor(
        adapter: UserProfileFragment.CategorySingleViewAdapter,
        position: Int,
        owner: UserProfileFragment,
        ref: Ref.ObjectRef<*>
    ) {
        this.selector = 4
        this.view = adapter
        this.position = position
        this.owner = owner
        this.imageView = ref
    }

    override fun onClick(view: View) {
        // Any selector outside 0 to 3 reaches else, so a value such as 7 behaves like 4.
        when (selector) {

            0 -> StudioUploadActivity.MyAdapterGenre.onGenreRowClick(
                this.view as TextView,
                owner as StudioUploadActivity,
                imageView as ImageView,
                position,
                view
            )

            // Branches 1 and 3 build a fresh inner MyAdapterGenre from owner on every click, then
            // pass owner to it again as an argument.
            1 -> (owner as FragmentHelp).MyAdapterGenre().onGenreRowClick(
                this.view as TextView, owner, imageView as ImageView, position, view
            )

            2 -> FragmentLibrary.MyFilterListAdp.onFilterItemClick(
                imageView as ImageView,
                this.view as View,
                owner as FragmentLibrary,
                position,
                view
            )
            3 -> (owner as SingleStoryFragment).MyAdapterGenre().onGenreRowClick(
                this.view as TextView,
                owner,
                imageView as ImageView,
                position,
                view
            )
            else -> UserProfileFragment.CategorySingleViewAdapter.openJuscastBanner(
                this.view as UserProfileFragment.CategorySingleViewAdapter,
                position,
                owner as UserProfileFragment,
                imageView as Ref.ObjectRef<*>,
                view
            )

        }
    }

}
