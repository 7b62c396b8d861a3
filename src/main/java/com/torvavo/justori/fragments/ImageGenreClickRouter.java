package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.ImageView;

public final class ImageGenreClickRouter implements View.OnClickListener {
    public final ImageView icon;
    public final int kind;

    public ImageGenreClickRouter(ImageView icon, int kind) {
        this.kind = kind;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> FragmentHelp.onGenreIconClick(icon, v);
            // No view is given 1 or 2 (the library has no genre grid, and the story page's genre
            // cells toggle their tick in their own listener), so they toggle it the same way.
            case 1 -> FragmentHelp.onGenreIconClick(icon, v);
            default -> FragmentHelp.onGenreIconClick(icon, v);
        }
    }
}
