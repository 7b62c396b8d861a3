/*
 * Routes an item image click to one of seven adapter handlers in the library fragment, each
 * getting the image, fragment, position and clicked view. Three constructors take the same values
 * in different parameter orders and set the same fields, so the dispatch does not depend on which
 * constructor built the instance.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;

/** Sends an adapter item image click to the library adapter chosen by {@code selector}. */
public final class LibraryImageClickRouter implements View.OnClickListener {
    public final int selector;
    public final ImageView image;
    public final FragmentLibrary library;
    /**
     * Captured at construction and passed unchanged to the handler.
     */
    public final int position;

    public LibraryImageClickRouter(ImageView image, FragmentLibrary library, int position, int selector) {
        this.selector = selector;
        this.image = image;
        this.library = library;
        this.position = position;
    }

    /**
     * Java picks this overload by argument types; in all three constructors the trailing int is
     * the selector, and here the position comes before the image.
     */
    public LibraryImageClickRouter(FragmentLibrary library, int position, ImageView image, int selector) {
        this.selector = selector;
        this.library = library;
        this.position = position;
        this.image = image;
    }

    public LibraryImageClickRouter(FragmentLibrary library, ImageView image, int position, int selector) {
        this.selector = selector;
        this.library = library;
        this.image = image;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        FragmentLibrary library = this.library;
        ImageView image = this.image;
        int position = this.position;
        // Selectors 0 to 5 pick adapters in the order listed; 6 and any other value go to
        // MypopupAdapter.
        switch (selector) {
            case 0:
                FragmentLibrary.MyAdapterFollow.onItemImageClick(image, library, position, view);
                return;
            case 1:
                FragmentLibrary.MyCircleConfirmAdp.onItemImageClick(image, library, position, view);
                return;
            case 2:
                FragmentLibrary.MyCircleDetailsAdp.onItemImageClick(image, library, position, view);
                return;
            case 3:
                FragmentLibrary.MyCirclelistAdp_new.onItemImageClick(image, library, position, view);
                return;
            case 4:
                FragmentLibrary.MyGvAdapter_business.onItemImageClick(image, library, position, view);
                return;
            case 5:
                FragmentLibrary.MyGvAdapter_c.onItemImageClick(image, library, position, view);
                return;
            default:
                FragmentLibrary.MypopupAdapter.onItemImageClick(image, library, position, view);
                return;
        }
    }
}
