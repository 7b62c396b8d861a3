/*
 * Sends a click to RecordActivity's player-dismiss handler when mode is 0, otherwise to its
 * publish-cancel handler, with the shared string ref and dialog.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class RecordDialogClickListener2(val ref:Ref.ObjectRef<String?>, val dialog:Dialog,val mode:Int):View.OnClickListener{
    override fun onClick(v: View) {
        when(mode){
            0->RecordActivity.onPlayerDismissClick(ref,dialog,v)
            else->RecordActivity.onPublishCancelClick(ref,dialog,v)
        }
    }

}
