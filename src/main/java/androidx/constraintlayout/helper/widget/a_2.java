package androidx.constraintlayout.helper.widget;

import com.torvavo.justori.fragments.FragmentHelp;

/**
 * The app's own Runnable that its code creates under this name: kind 2 is FragmentHelp's
 * once-a-second seek bar update.
 */
public final class a_2 implements Runnable {
   public final FragmentHelp help;
   public final int kind;

   public a_2(FragmentHelp help, int kind) {
      this.help = help;
      this.kind = kind;
   }

   @Override
   public final void run() {
      if (kind == 2) {
         help.onSeekDue();
      }
   }
}
