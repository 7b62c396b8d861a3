/*
 * Click handler for the add-new text in the author search popup. It appends the typed text as a
 * new author with id "0", closes the popup, shows the save footer and rebinds the author recycler
 * to a new adapter.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$24$1
        implements View.OnClickListener {
    public final FavouritiesActivity$24 outer;

    public FavouritiesActivity$24$1(FavouritiesActivity$24 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.outer.authorNames.add(this.outer.outer.addExtraText.getText().toString());
        this.outer.outer.authorIds.add("0");
        this.outer.outer.popupDialog.dismiss();
        this.outer.outer.saveFooter.setVisibility(0);
        this.outer.outer.authorRecycler.setAdapter(this.outer.outer.new MyRecyclerAdapter(0));
    }
}
