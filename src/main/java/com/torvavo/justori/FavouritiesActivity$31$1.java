/*
 * Click handler for the add-new text in the publication search popup. It appends the typed text as
 * a new publication with id "0", closes the popup, shows the save footer and rebinds the
 * publication recycler to a new adapter.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$31$1
        implements View.OnClickListener {
    public final FavouritiesActivity$31 outer;

    public FavouritiesActivity$31$1(FavouritiesActivity$31 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.outer.pubNames.add(this.outer.outer.addExtraText.getText().toString());
        this.outer.outer.pubIds.add("0");
        this.outer.outer.popupDialog.dismiss();
        this.outer.outer.saveFooter.setVisibility(0);
        this.outer.outer.pubRecycler.setAdapter(this.outer.outer.new MyRecyclerAdapterForpub(0));
    }
}
