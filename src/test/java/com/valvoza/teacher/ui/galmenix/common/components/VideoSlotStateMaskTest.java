package com.valvoza.teacher.ui.galmenix.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.FrameLayout;
import app.galmenix.plugin.context.LiveContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video slot's state mask (blank, status, placeholder) over a tile whose video is off: setting a state shows
 *  it, the video coming back hides it, and the next state shows it again. */
@RunWith(RobolectricTestRunner.class)
public class VideoSlotStateMaskTest {
    @Test
    public void eachStateShowsTheMaskAndVisibleVideoHidesIt() {
        FrameLayout slot = new FrameLayout(RuntimeEnvironment.getApplication());
        VideoSlotStateMask mask = new VideoSlotStateMask(slot, new LiveContext(), null, false, false);

        mask.showStatus(false);
        assertEquals("the status is shown", View.VISIBLE, mask.getMask().getVisibility());

        mask.hide();
        assertNotEquals("the video is visible again, so the mask goes", View.VISIBLE, mask.getMask().getVisibility());

        mask.showPlaceholder(true);
        assertEquals("the placeholder is shown", View.VISIBLE, mask.getMask().getVisibility());
    }
}
