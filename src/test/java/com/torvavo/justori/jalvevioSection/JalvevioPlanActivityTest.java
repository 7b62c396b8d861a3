package com.torvavo.justori.jalvevioSection;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.torvavo.justori.jalvevioSection.activities.JalvevioPlanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job #97: the plan page opens with its layout, and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class JalvevioPlanActivityTest {
    @Test
    public void backButtonClosesThePlanPage() {
        JalvevioPlanActivity activity = Robolectric.buildActivity(JalvevioPlanActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View back = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
