/*
 * Routes a genre item click to one of two adapter handlers, passing the label, fragment, icon and
 * item position captured when the listener was built.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Sends a genre item click to the plain or auto-stream genre adapter, chosen by {@code selector}. */
public final class LibraryGenreClickListener implements View.OnClickListener {
    public final int selector;
    public final TextView label;
    public final FragmentLibrary library;
    public final ImageView icon;
    /**
     * Position captured at construction; since it is final, a row that is bound to a new position
     * needs a new listener to report that position.
     */
    public final int position;

    public LibraryGenreClickListener(TextView label, FragmentLibrary library, ImageView icon, int position, int selector) {
        this.selector = selector;
        this.label = label;
        this.library = library;
        this.icon = icon;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        FragmentLibrary library = this.library;
        TextView label = this.label;
        int position = this.position;
        ImageView icon = this.icon;
        // Selector 0 picks the plain genre adapter; every other value picks the auto-stream
        // adapter.
        switch (selector) {
            case 0:
                FragmentLibrary.MyAdapterGenre.onGenreClick(label, library, icon, position, view);
                return;
            default:
                FragmentLibrary.MyAdapterGenreForAutoStream.onGenreClick(label, library, icon, position, view);
                return;
        }
    }
}
