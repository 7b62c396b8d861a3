/*
 * Turns a click into a call on one of six static handlers of the request or review adapter, picked
 * by the type fixed at construction; both references and the clicked view are passed on unchanged.
 */
package jalvevio.click

import android.view.View
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import kotlin.jvm.internal.Ref

class JalveVioClickListener(
    @JvmField val sharedRef: Ref.ObjectRef<*>,
    @JvmField val itemRef: Ref.ObjectRef<*>,
    @JvmField val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any type outside 0 to 4, negatives included, reaches the third review handler.
        when (type) {
            0 -> JalveVioRequestAdapter.onSuggestion1Click(sharedRef, itemRef, v)
            1 -> JalveVioRequestAdapter.onSuggestion2Click(sharedRef, itemRef, v)
            2 -> JalveVioRequestAdapter.onSuggestion3Click(sharedRef, itemRef, v)
            3 -> JalveVioReviewAdapter.appendSuggestion1(sharedRef, itemRef, v)
            4 -> JalveVioReviewAdapter.appendSuggestion2(sharedRef, itemRef, v)
            else -> JalveVioReviewAdapter.appendSuggestion3(sharedRef, itemRef, v)
        }
    }
}
