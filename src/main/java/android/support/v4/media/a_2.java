package android.support.v4.media;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The app's own helpers that its code calls under this name: the dialog window background and a
 * string builder seeded with a text.
 */
public final class a_2 {
   private a_2() {
   }

   /**
    * Gives the dialog window a plain background of the given colour; 0 is transparent.
    */
   public static void z(int color, Window window) {
      window.setBackgroundDrawable(new ColorDrawable(color));
   }

   public static StringBuilder s(String text) {
      return new StringBuilder().append(text);
   }
}
