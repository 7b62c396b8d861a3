/*
 * Opens JalvevioPlanActivity and taps the first ImageView found under its content view, expecting
 * that tap to finish the activity.
 */
package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.torvavo.justori.jalvevioSection.activities.JalvevioPlanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plan page opens with its layout, and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class JalvevioPlanActivityTest {
    @Test
    public void backButtonClosesThePlanPage() {
        JalvevioPlanActivity activity = Robolectric.buildActivity(JalvevioPlanActivity.class).setup().get();
        com.torvavo.justori.StartPathTest.tap(firstImage(activity.findViewById(android.R.id.content)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches depth-first with children in index order, so it returns the first ImageView in
     * layout order; a view that is neither an ImageView nor a ViewGroup ends the loop at once and
     * gives null, as does a tree without any image.
     */
    private static View firstImage(View v) {
        if (v instanceof ImageView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstImage(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
