/*
 * Forwards a click on a bottom sheet to the request adapter's submit handler for type 0, or to the
 * review adapter's status handler for any other type. Both calls receive the same references,
 * adapter, dialog and clicked view in the same order, and the listener keeps no state beyond its
 * constructor values.
 */
package jalvevio.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class JalveVioSheetClickListener(
    @JvmField val sharedRef: Ref.ObjectRef<*>,
    @JvmField val itemRef: Ref.ObjectRef<*>,
    @JvmField val dataRef: Ref.ObjectRef<*>,
    @JvmField val adapter: RecyclerView.Adapter<*>,
    @JvmField val listRef: Ref.ObjectRef<*>,
    @JvmField val selectedRef: Ref.ObjectRef<*>,
    @JvmField val dialog: BottomSheetDialog,
    @JvmField val type: Int
) : View.OnClickListener {
    /**
     * Every nonzero type, negatives included, takes the review branch, so a type meant for the
     * request path must be exactly 0.
     */
    override fun onClick(v: View) {
        // Type 0 must come with a JalveVioRequestAdapter and every other type with a
        // JalveVioReviewAdapter, or the cast below throws ClassCastException.
        when (type) {
            0 -> JalveVioRequestAdapter.onSubmitActionClick(
                sharedRef,
                itemRef,
                dataRef,
                adapter as JalveVioRequestAdapter,
                listRef,
                selectedRef,
                dialog,
                v
            )
            else -> JalveVioReviewAdapter.submitReviewStatus(
                sharedRef,
                itemRef,
                dataRef,
                adapter as JalveVioReviewAdapter,
                listRef,
                selectedRef,
                dialog,
                v
            )
        }
    }
}
