package com.torvavo.justori

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the description typed in an image row of EditBusinessStoryAfterPublish under the row's
 * position, so it survives the row being rebuilt and is sent with the story.
 */
class DescriptionTextWatcher(val activity: EditBusinessStoryAfterPublish, val position: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        activity.desc_changed[position] = editable.toString()
    }
}
