/*
 * Opens the live-end page through QLiveEndShowActivity.Companion.start for app_demo01 and live
 * l_demo01, and checks that the screen text shows the live's summary.
 */
package com.valvoza.app.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Live-end stats: the page a live's end opens (QLiveEndShowActivity.start) shows the seed live's summary. */
public class QLiveEndShowActivityTest extends ServerTest {
    @Test
    public void showsTheEndedLivesTitleDurationViewsAndComments() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(300);
        // start needs an Activity to launch from, so a bare Activity is built and set up for it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QLiveEndShowActivity.Companion.start(host, "app_demo01", "l_demo01");
        screen.settle();
        // Polls in up to 50 rounds of waitFor(100) for the view count, because the summary loads
        // after the page opens.
        for (int i = 0; i < 50 && screen.find("35人次") == null; i++) screen.waitFor(100);

        String text = screen.text();
        // Title, a duration of 1:00:00, 35 views and 8 comments must all appear together.
        assertTrue(text, text.contains("直播答疑：课程规划") && text.contains("1:00:00") && text.contains("35人次") && text.contains("8条"));
    }
}
