/*
 * Drives the intro pager through its three pages under Robolectric, checking each page's hint
 * text, the finish button's visibility and the colours of the three indicator dots. It then taps
 * finish and checks that the SaveData active flag is cleared, the screen finishes and FirstLoad is
 * started. lblHint finds a page's label through the fragment whose "position" argument matches,
 * not through the order the fragment manager lists fragments in.
 */
package com.belviria.instadownloader.activities;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belviria.instadownloader.R;
import com.belviria.instadownloader.services.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HintActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void threeHintPagesThenFinishOpensHome() {
        HintActivity intro = Robolectric.buildActivity(HintActivity.class).setup().get();
        // The flag is expected to be true on a fresh start, so the finish click has something to
        // flip.
        assertTrue(SaveData.getIsActive(app));
        int[] hints = {R.string.hint_0, R.string.hint_1, R.string.hint_2};
        for (int page = 0; page < 3; page++) {
            intro.viewPager.setCurrentItem(page, false);
            // Changing the page posts work to the main looper, and idling runs it so the fragment
            // and the dots update before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(hints[page]), lblHint(intro, page).getText().toString());
            // Only the last page, index 2, shows the finish button.
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, intro.fabFinish.getVisibility());
            for (int dot = 0; dot < 3; dot++) {
                // The dot for the current page is white and the other two are dark grey.
                int colour = ContextCompat.getColor(app, dot == page ? R.color.colorWhite : R.color.colorDarkGrey);
                assertEquals(colour, ((TextView) intro.divIndicator.getChildAt(dot)).getCurrentTextColor());
            }
        }

        intro.fabFinish.performClick();
        assertFalse(SaveData.getIsActive(app));
        assertTrue(intro.isFinishing());
        assertEquals(FirstLoad.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private TextView lblHint(HintActivity intro, int page) {
        for (Fragment fragment : intro.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("position") == page)
                return fragment.getView().findViewById(R.id.lblHint);
        }
        // Fails the test when no fragment carries this position, for example when the pager has
        // not created that page.
        throw new AssertionError("no page " + page);
    }
}
