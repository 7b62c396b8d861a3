package com.torvavo.justori;

import androidx.lifecycle.Observer;

import com.torvavo.justori.models.podcast.PlayStorySectionListModel;

/**
 * Observes a LiveData-style value for MainActivity and hands it to one of six handlers chosen by
 * kind.
 */
public final class ObserverRouter implements Observer {
    public final int kind;
    public final MainActivity activity;

    public ObserverRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The value is cast to Boolean, Integer or PlayStorySectionListModel by kind; observing a
     * source of another type throws ClassCastException.
     */
    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                MainActivity$connection$1.onFirstStateChanged(activity, (Boolean) value);
                break;
            case 1:
                MainActivity$connection$1.onFirstCountChanged(activity, (Integer) value);
                break;
            case 2:
                MainActivity$connection$1.onSecondCountChanged(activity, (Integer) value);
                break;
            case 3:
                MainActivity$connection$1.onSecondStateChanged(activity, (Boolean) value);
                break;
            case 4:
                MainActivity$connection$1.onSectionListChanged(activity, (PlayStorySectionListModel) value);
                break;
            // Any kind outside 0 to 4 is treated as the third Boolean state.
            default:
                MainActivity$connection$1.onThirdStateChanged(activity, (Boolean) value);
                break;
        }
    }
}
