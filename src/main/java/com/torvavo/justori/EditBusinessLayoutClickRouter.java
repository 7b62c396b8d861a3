/*
 * Forwards a click in the follower selection UI to one of three static handlers on
 * EditBusinessStoryAfterPublish. Each handler gets a text input, three layouts and three icons
 * captured at construction, plus the clicked view. The router reads none of these views and only
 * selects the handler by kind.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class EditBusinessLayoutClickRouter implements View.OnClickListener {
    public final int kind;
    public final EditBusinessStoryAfterPublish activity;
    /**
     * The seven view fields are forwarded in declaration order, input first, then the three
     * layouts, then the three icons, matching the handler signatures.
     */
    public final EditText input;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;

    public EditBusinessLayoutClickRouter(EditBusinessStoryAfterPublish activity, EditText input, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, int kind) {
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
        // 0 and 1 are matched exactly, and every other kind goes to
        // showOpenCircleFollowerSelectDialog.
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onFollowerSelectDialogClick(activity, input, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, view);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onFollowerTabSelected(activity, input, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, view);
                break;
            default:
                EditBusinessStoryAfterPublish.showOpenCircleFollowerSelectDialog(activity, input, firstLayout, secondLayout, thirdLayout, firstIcon, secondIcon, thirdIcon, view);
                break;
        }
    }
}
