package androidx.core.view;

import android.text.Html;
import android.text.Spanned;

/**
 * The app's own helper that its code calls under this name: HTML text to styled text.
 */
public final class i_2 {
   private i_2() {
   }

   public static Spanned e(String html) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
   }
}
