/*
 * Marks the seeded course c_demo01 as banned in the stub server and opens it through the shared
 * image-text helper. It then waits for the ban tip toast and checks that the image-text page is no
 * longer on top.
 */
package com.valvoza.shop.ui.imagetext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The image-text page's ban check: a banned course closes the page with the ban tip. */
public class ImageTextBanTest extends ServerTest {

    @Test
    public void aBannedCourseClosesThePage() throws Exception {
        StubServer.records("courses").stream().filter(c -> "c_demo01".equals(c.get("resource_id").getAsString()))
                .findFirst().get().addProperty("is_banned", 1);
        // Clears earlier toasts so that only a toast raised by this course's load can satisfy the
        // wait below.
        ShadowToast.reset();
        Screen screen = ImageTextCourseTest.openTheImageTextCourse();
        // Polls up to 50 rounds of waitFor(200) and stops early once the ban tip has shown.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("资源被封禁"); i++) screen.waitFor(200);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("资源被封禁"));
        assertFalse(screen.top() instanceof ImageTextActivity);
    }
}
