/*
 * Runnable that stores a kind tag, a target, an argument and an int, and on run dispatches on the
 * kind to one of four calls. Kind 0 goes to DeviceProfileWriter, kind 1 to a ProfileInstaller
 * diagnostics callback, kind 2 to a DRM session listener, and any other kind to ListenerSet. The
 * constructor's kind must match the types of target and argument, or the cast in run throws
 * ClassCastException.
 */
package androidx.profileinstaller;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class a_2 implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;
   public final int value;

   /**
    * Fixes kind at 2, so run always takes the DRM branch with the dispatcher as target and the
    * state as value.
    */
   public a_2(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int state) {
      this.kind = 2;
      this.target = dispatcher;
      this.argument = listener;
      this.value = state;
   }

   public a_2(Object target, int value, int kind, Object argument) {
      this.kind = kind;
      this.target = target;
      this.value = value;
      this.argument = argument;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object arg = this.argument;
      int value = this.value;
      Object target = this.target;
      // Kinds other than 0, 1 and 2 fall through to default, so there the target must be a
      // CopyOnWriteArraySet and the argument a ListenerSet.Event.
      switch (kind) {
         case 0:
            DeviceProfileWriter.a((DeviceProfileWriter)target, value, arg);
            return;
         case 1:
            ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback)target, value, arg);
            return;
         case 2:
            // Both acquired overloads are called: first without the state, then with it.
            DrmSessionEventListener.EventDispatcher drm = (DrmSessionEventListener.EventDispatcher)target;
            ((DrmSessionEventListener)arg).onDrmSessionAcquired(drm.windowIndex, drm.mediaPeriodId);
            ((DrmSessionEventListener)arg).onDrmSessionAcquired(drm.windowIndex, drm.mediaPeriodId, value);
            return;
         default:
            ListenerSet.a((CopyOnWriteArraySet)target, value, (ListenerSet.Event)arg);
      }
   }
}
