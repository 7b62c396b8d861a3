/*
 * Connects a RecyclerView's paging to FragmentLibrary. The base listener's last-page and loading
 * checks read the fragment's own flags. loadMoreItems marks the fragment as loading, then requests
 * the next page using the fragment's current index, filters and user column, plus the shared
 * search key.
 */
package com.torvavo.justori.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import com.torvavo.justori.AppData
import com.torvavo.justori.mkUtil.PaginationScrollListener

class LibraryPaginationScrollListener(
    layoutManager: LinearLayoutManager,
    private val library: FragmentLibrary
) : PaginationScrollListener(layoutManager) {

    override fun isLastPage(): Boolean {
        return library.isLastPage
    }

    override fun isLoading(): Boolean {
        return library.isLoading
    }

    override fun loadMoreItems() {
        
        // Set before the request is issued, so isLoading reports true from this point.
        library.isLoading = true
        
        // The numeric index is sent as a string offset: index 20 becomes "20".
        val data_loaded_id = "" + library.index
        val lang_id = library.langIdNow
        val genre_id = library.genreIdNow
        val following_id = library.followingIdNow
        val search_key = AppData.search_key
        
        library.getUserStoryListing(
            data_loaded_id, lang_id, genre_id, following_id, search_key,
            library.user_col, library.user_col_val
        )
    }
}
