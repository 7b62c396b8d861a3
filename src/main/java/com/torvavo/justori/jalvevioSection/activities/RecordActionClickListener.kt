/*
 * Sends a click to RecordActivity's send-confirm handler when mode is 0 and to its publish-confirm
 * handler otherwise, with the shared string ref, activity and dialog.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class RecordActionClickListener(val ref:Ref.ObjectRef<String?>, val activity: RecordActivity, val dialog:Dialog,val mode:Int):View.OnClickListener{
    override fun onClick(v: View) {
        when(mode){
            0->RecordActivity.onSendConfirmClick(ref,activity,dialog,v)
            else->RecordActivity.onPublishConfirmClick(ref,activity,dialog,v)
        }
    }

}
