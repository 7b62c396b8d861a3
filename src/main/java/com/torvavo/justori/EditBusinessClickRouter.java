/*
 * Forwards a view click to one of eighteen static handlers on EditBusinessStoryAfterPublish, each
 * receiving the activity and the clicked view. One class serves many buttons because each instance
 * is built with its own kind. onClick only switches on that value, and the router holds no other
 * state.
 */
package com.torvavo.justori;

import android.view.View;

public final class EditBusinessClickRouter implements View.OnClickListener {
    public final int kind;
    /**
     * Passed to every handler as its first argument; it is not checked here, so the handler
     * receives whatever the constructor was given.
     */
    public final EditBusinessStoryAfterPublish activity;

    public EditBusinessClickRouter(EditBusinessStoryAfterPublish activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 16 map one to one, and 17 and any other value, including negatives, fall to
        // onFourthButtonClick. For example, kind 20 runs onFourthButtonClick just as kind 17 does.
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onOpenDialogSaveClick(activity, view);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onOpenDialogClick(activity, view);
                break;
            case 2:
                EditBusinessStoryAfterPublish.onEventViewClick(activity, view);
                break;
            case 3:
                EditBusinessStoryAfterPublish.onEventListenerClick(activity, view);
                break;
            case 4:
                EditBusinessStoryAfterPublish.onEventClick(activity, view);
                break;
            case 5:
                EditBusinessStoryAfterPublish.onThirdViewClick(activity, view);
                break;
            case 6:
                EditBusinessStoryAfterPublish.onEventViewClicked7(activity, view);
                break;
            case 7:
                EditBusinessStoryAfterPublish.onEventViewClicked12(activity, view);
                break;
            case 8:
                EditBusinessStoryAfterPublish.onBusinessButtonClick(activity, view);
                break;
            case 9:
                EditBusinessStoryAfterPublish.onPickiTonStartClick(activity, view);
                break;
            case 10:
                EditBusinessStoryAfterPublish.openFollowerSelectDialog(activity, view);
                break;
            case 11:
                EditBusinessStoryAfterPublish.onCircleFollowerClick(activity, view);
                break;
            case 12:
                EditBusinessStoryAfterPublish.onFifthButtonClick(activity, view);
                break;
            case 13:
                EditBusinessStoryAfterPublish.onFirstActionClick(activity, view);
                break;
            case 14:
                EditBusinessStoryAfterPublish.handleClick(activity, view);
                break;
            case 15:
                EditBusinessStoryAfterPublish.onSecondActionClick(activity, view);
                break;
            case 16:
                EditBusinessStoryAfterPublish.onFourthViewClick(activity, view);
                break;
            default:
                EditBusinessStoryAfterPublish.onFourthButtonClick(activity, view);
                break;
        }
    }
}
