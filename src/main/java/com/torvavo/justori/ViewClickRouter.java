/*
 * Gives a view a click listener that does one thing: call a single static method, chosen by kind,
 * that takes only the clicked view. The targets are spread over activities, fragments and
 * adapters. Unlike the other routers it holds no activity or extra data, so the handlers receive
 * nothing but the view. Because kind is its only state, two instances with the same kind behave
 * the same.
 */
package com.torvavo.justori;

import android.view.View;

import com.torvavo.justori.adapters.MyRequestAdapter;
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter;
import com.torvavo.justori.fragments.FragmentHelp;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.fragments.SingleStoryFragment;
import com.torvavo.justori.fullscreenplayer.FullScreenPlayerActivity;
import com.torvavo.justori.jalvevioSection.activities.BusinessSearchActivity;
import com.torvavo.justori.jalvevioSection.activities.CommentsActivity;
import com.torvavo.justori.jalvevioSection.activities.JusProPlanActivity;
import com.torvavo.justori.jalvevioSection.activities.RecordActivity;
import com.torvavo.justori.jalvevioSection.adapter.AllReviewsAdapter;
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter;
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter;

/** Forwards a click to the static handler chosen by {@code kind}. */
public final class ViewClickRouter implements View.OnClickListener {
    /**
     * Selects the handler in onClick: 0 to 17 pick a fixed target, and any other value, including
     * negatives, falls through to the JalveVioReviewAdapter handler.
     */
    public final int kind;

    /**
     * Stores only the kind and captures no view, activity or other object.
     */
    public ViewClickRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // These two EditBusinessStoryAfterPublish handlers, unlike those reached through
                // EditBusinessClickRouter, receive no activity instance, only the view.
                EditBusinessStoryAfterPublish.onEventListenerView(view);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onBusinessRadioClick(view);
                break;
            case 2:
                MyRequestAdapter.ignoreClick(view);
                break;
            case 3:
                MyReviewsAdapter.doNothing(view);
                break;
            case 4:
                FragmentHelp.onViewClick(view);
                break;
            case 5:
                FragmentLibrary.CategorySingleViewAdapter.onItemViewClick(view);
                break;
            case 6:
                SingleStoryFragment.onViewClick(view);
                break;
            case 7:
                FullScreenPlayerActivity.onDummyClick(view);
                break;
            case 8:
                FullScreenPlayerActivity.onPlaceholderClick(view);
                break;
            // Kinds 9, 10, 11 and 12 all call BusinessSearchActivity.onFailureAction, so any of
            // the four gives the same result.
            case 9:
                BusinessSearchActivity.onFailureAction(view);
                break;
            case 10:
                BusinessSearchActivity.onFailureAction(view);
                break;
            case 11:
                BusinessSearchActivity.onFailureAction(view);
                break;
            case 12:
                BusinessSearchActivity.onFailureAction(view);
                break;
            case 13:
                CommentsActivity.onEmptyClick(view);
                break;
            case 14:
                JusProPlanActivity.onClickNoOp(view);
                break;
            case 15:
                RecordActivity.onViewClick(view);
                break;
            case 16:
                AllReviewsAdapter.doNothing(view);
                break;
            case 17:
                JalveVioRequestAdapter.onEmptyClick(view);
                break;
            default:
                JalveVioReviewAdapter.doNothing(view);
                break;
        }
    }
}
