// Stand-in for the R class of the Kodmap image-popup library (not served by the registry): the one
// drawable id the app reads, pointing at the app's own close icon.
package com.kodmap.app.library;

public final class R {
    public static final class drawable {
        public static final int ic_close_white_24dp = com.torvavo.justori.R.drawable.cross;
    }
}
