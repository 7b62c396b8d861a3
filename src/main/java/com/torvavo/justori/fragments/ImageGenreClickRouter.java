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
            case 1 -> FragmentLibrary.AtAdapterGenre.onGenreIconClick(icon, v);
            default -> SingleStoryFragment.AtAdapterGenre.onGenreIconClick(icon, v);
        }
    }
}
