/*
 * Maps an integer selector to one of twenty-four static RecordActivity handlers, letting many
 * views share one listener class with each instance bound to the activity and a fixed selector.
 * onClick reads the selector on every click and forwards the stored activity and the clicked view;
 * the listener keeps no other state.
 */
package com.torvavo.justori.jalvevioSection.activities;

import android.view.View;

public final class RecordClickListener implements View.OnClickListener {
    // target activity
    public final RecordActivity act;
    // method selector
    public final int selector;

    /**
     * Both fields are final, so a listener's target and handler cannot change after construction;
     * a view that needs a different action needs a new instance.
     */
    public RecordClickListener(RecordActivity activity, int select) {
        this.selector = select;
        this.act = activity;
    }

    @Override
    public final void onClick(View v) {
        // Selectors are positional codes with no named constants, so callers must pass exactly the
        // number listed here; renumbering a case rewires every view built with that number.
        switch (this.selector) {
            case 0:
                RecordActivity.onCloseClick(this.act, v);
                break;
            case  1:
                RecordActivity.onBusinessSearchClick(this.act, v);
                break;
            case 2:
                RecordActivity.onViewRecordClick(this.act, v);
                break;
            case 3:
                RecordActivity.onAttachmentInfoClick(this.act, v);
                break;
            case 4:
                RecordActivity.onPickImageClick(this.act, v);
                break;
            case 5:
                RecordActivity.onPickPdfClick(this.act, v);
                break;
            case 6:
                RecordActivity.onSubmitClick(this.act, v);
                break;
            case 7:
                RecordActivity.onRequestTypeClick(this.act, v);
                break;
            case 8:
                RecordActivity.onQueryTypeClick(this.act, v);
                break;
            case 9:
                RecordActivity.onSaveRecordClick(this.act, v);
                break;
            case 10:
                RecordActivity.onCountryClick(this.act, v);
                break;
            case 11:
                RecordActivity.onClearBusinessClick(this.act, v);
                break;
            case 12:
                RecordActivity.onLanguageClick(this.act, v);
                break;
            case 13:
                RecordActivity.onPlayRecordMenuClick(this.act, v);
                break;
            case 14:
                RecordActivity.onCancelRecordClick(this.act, v);
                break;
            case 15:
                RecordActivity.onNextClick(this.act, v);
                break;
            // Selectors 16 to 19 call the start, pause, resume and stop record handlers, in that
            // order.
            case 16:
                RecordActivity.onStartRecordClick(this.act, v);
                break;
            case 17:
                RecordActivity.onPauseRecordClick(this.act, v);
                break;
            case 18:
                RecordActivity.onResumeRecordClick(this.act, v);
                break;
            case 19:
                RecordActivity.onStopRecordClick(this.act, v);
                break;
            case 20:
                RecordActivity.onProPlanClick(this.act, v);
                break;
            case 21:
                RecordActivity.onBizPlanClick(this.act, v);
                break;
            case 22:
                RecordActivity.onOpenSettingsClick(this.act, v);
                break;
            // Any selector outside 0 to 22, including negatives, lands on onMinimizeClick rather
            // than failing, so a wrong number shows up only as unexpected behavior.
            default:
                RecordActivity.onMinimizeClick(this.act, v);
        }
    }
}
