/*
 * Sets up a plain activity under Robolectric, calls setFullscreenWithStatusBar with true and reads
 * the window's layout flags.
 */
package app.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The window helpers: fullscreen with the status bar keeps the status bar shown. */
@RunWith(RobolectricTestRunner.class)
public class WindowFlagsTest {
    @Test
    public void fullscreenWithStatusBarLeavesTheStatusBarShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowFlagsKtKt.setFullscreenWithStatusBar(activity, true);
        int flags = activity.getWindow().getAttributes().flags;
        // FLAG_FULLSCREEN must be clear so the status bar stays shown. FLAG_TRANSLUCENT_NAVIGATION
        // must be set. No other flags are checked.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
    }
}
