/*
 * Feeds a PaginationScrollListener from UserProfileFragment's isLastPage and isLoading flags. When
 * more items are needed, it requests the next profile page.
 */
package com.torvavo.justori.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import com.torvavo.justori.mkUtil.PaginationScrollListener

class InitItemLoadScrollListener(
    layoutManager: LinearLayoutManager,
    private val fragment: UserProfileFragment
) : PaginationScrollListener(layoutManager) {

    override fun isLastPage(): Boolean {
        return fragment.isLastPage
    }

    override fun isLoading(): Boolean {
        return fragment.isLoading
    }

    override fun loadMoreItems() {
        // Set before the request, so further scrolls see loading until fragment code resets the
        // flag.
        fragment.isLoading = true

        val index = fragment.page.toString()
        val user_id = fragment.requireArguments().getString("userid", "")
        fragment.getUserProfile(index, user_id!!)
    }
}
