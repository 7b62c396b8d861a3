/*
 * Forwards an adapter item click to one of three static handlers chosen by kind, passing the
 * parent, row view, position and row id through.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.AdapterView;

import com.yesterselga.countrypicker.CountryPicker;

public final class ItemClickRouter implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Typed Object because it is an EditBusinessStoryAfterPublish for kinds 0 and 1 and a
     * CountryPicker for every other kind; onItemClick casts it accordingly.
     */
    public final Object target;

    public ItemClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.openDialogItemClick((EditBusinessStoryAfterPublish) target, parent, view, position, id);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onOpenDialogItemSelected((EditBusinessStoryAfterPublish) target, parent, view, position, id);
                break;
            default:
                CountryPicker.f((CountryPicker) target, parent, view, position, id);
                break;
        }
    }
}
