/*
 * Forwards a click in the publish screen's follower selection UI to one of three static
 * PublishStoryActivity handlers. Each handler gets a text input, three layouts and three icons
 * captured at construction, plus the clicked view. The router reads none of these views; it only
 * chooses the handler by kind.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class PublishLayoutClickRouter implements View.OnClickListener {
    public final int kind;
    public final PublishStoryActivity activity;
    /**
     * All seven view references are held until the listener is released and are forwarded in
     * declaration order: input, the three layouts, then the three icons.
     */
    public final EditText input;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;

    public PublishLayoutClickRouter(PublishStoryActivity activity, EditText input, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.input = input;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    public final void onClick(View view) {
        // 0 and 1 match exactly; any other kind goes to onCircleFollowerSelectDialogClick.
        switch (kind) {
            case 0:
                PublishStoryActivity.onFrequentTabClick(activity, input, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, view);
                break;
            case 1:
                PublishStoryActivity.onCircleFollowerTabClick(activity, input, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, view);
                break;
            default:
                PublishStoryActivity.onCircleFollowerSelectDialogClick(activity, input, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, view);
                break;
        }
    }
}
