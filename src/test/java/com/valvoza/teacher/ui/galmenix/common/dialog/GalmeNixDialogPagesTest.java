/*
 * Robolectric tests of the paged room dialog and of fragment restoration. A page shown through
 * GalmeNixDialogLauncher becomes the root of a GalmeNixDialogManager host. Further pages are
 * pushed onto that host, and back presses pop them until only the root is left; popBack on the
 * root then dismisses the dialog. The two restore tests recreate the activity while an alarm page
 * or a marketing goods list is open, and check that the new activity's fragment manager holds that
 * fragment again. Every step that commits fragments asynchronously is followed by idling the main
 * looper, so that the asserts see the transaction's result.
 */
package com.valvoza.teacher.ui.galmenix.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.galmenix.marketing.dialog.MarketingDialogHelper;
import app.galmenix.marketing.model.MarketingItem;
import app.galmenix.plugin.context.LiveContext;
import com.valvoza.teacher.ui.galmenix.common.alarm.GalmeNixAlarmDialog;
import com.valvoza.teacher.ui.galmenix.common.alarm.GalmeNixAlarmFragment;
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType;
import com.valvoza.teacher.ui.galmenix.common.marketing.controllers.NormalMarketingController;
import com.valvoza.teacher.ui.galmenix.common.marketing.fragment.GalmenixMarketingGoodListFragment;
import com.valvoza.teacher.ui.galmenix.common.marketing.presenter.NormalMarketingPresenter;
import java.util.ArrayList;
import galmenix.dialog.GalmeNixDialogLauncher;
import galmenix.dialog.GalmeNixDialogManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The room dialogs (config, beauty, more): pages stack inside one dialog; back pops a page, on the root it
 *  leaves the dialog to close; closing the dialog removes its pages. */
@RunWith(RobolectricTestRunner.class)
public class GalmeNixDialogPagesTest {
    /**
     * A minimal concrete page that only supplies a platform list-item layout. It is public and
     * static with the implicit no-argument constructor, which the fragment framework needs
     * whenever it re-creates a fragment.
     */
    public static class Page extends GalmeNixDialogFragment {
        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
    }

    @Test
    public void backPopsPagesAndTheRootLeavesTheDialogToClose() {
        // setup() drives the activity to the resumed state, so fragment transactions can be
        // committed on it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page root = new Page();
        GalmeNixDialogLauncher.INSTANCE.showFragment(activity, root, null);
        // Showing is queued on the main looper; idling runs it so the root is attached before its
        // host is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The host is taken from the page itself; null here would mean the page never entered a
        // dialog.
        GalmeNixDialogManager manager = root.getDialogHost();
        assertNotNull("the root page was pushed into the dialog", manager);
        assertTrue(root.isRootPage() && root.isAdded());

        Page second = new Page();
        // The page is pushed through the existing manager rather than the launcher, so it joins
        // the same dialog instead of opening a second one.
        manager.pushFragment(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isRootPage());
        assertTrue(second.isAdded());

        // A true result means the manager consumed the press by popping the top page.
        assertTrue("back pops the second page", manager.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        // A popped page is both removed and detached from its host.
        assertNull(second.getDialogHost());
        assertFalse(second.isAdded());
        // With only the root left, false tells the caller to handle back itself, which for the
        // dialog means closing.
        assertFalse("back on the root page is the dialog's to handle", manager.onBackPressed());

        // popBack on the root does not pop a page: it closes the dialog, so both the dismiss flag
        // and the root's removal are checked.
        root.popBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getDialog().isDismiss());
        assertFalse("closing the dialog removes its pages", root.isAdded());
    }

    /** The room is restored (its process was killed while the alarm was open): the system re-creates the open
     *  page with no arguments. */
    @Test
    public void anOpenAlarmPageIsRestoredWithTheRoom() {
        // The controller is kept so that recreate() can later rebuild the activity from its saved
        // state.
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        GalmeNixAlarmDialog.INSTANCE.show(room.get(), "直播内容违规，请注意");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the alarm page is open", alarmPage(room.get()));

        // recreate destroys the activity and builds a new one whose fragment manager
        // re-instantiates the saved fragments with no-argument constructors. A page must therefore
        // cope without whatever was handed to it at show time.
        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // room.get() now returns the new activity, so the search runs over the restored fragments.
        assertNotNull("the restored room holds the page again", alarmPage(room.get()));
    }

    /** The same, with a page of the marketing drawer's goods open (the drawer adds its pages to the room). */
    @Test
    public void anOpenMarketingGoodsPageIsRestoredWithTheRoom() {
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveContext live = new LiveContext();
        // The controller, the presenter and the fragment below all share one LiveContext.
        MarketingDialogHelper helper = new MarketingDialogHelper(new NormalMarketingController(live, new NormalMarketingPresenter(live)));
        // commitNow adds the fragment synchronously, so no looper idle is needed before
        // recreating.
        room.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                GalmenixMarketingGoodListFragment.Companion.newInstance("app_demo01", "l_demo01", "r_demo01",
                        MarketingCouseType.RECOMMEND, new ArrayList<MarketingItem>(), helper, live)).commitNow();

        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by its container id in the new activity's fragment manager.
        assertTrue("the restored room holds the page again",
                room.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof GalmenixMarketingGoodListFragment);
    }

    /**
     * Finds the alarm page by its type among all of the activity's fragments, and returns null
     * when none is present.
     */
    private static Fragment alarmPage(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalmeNixAlarmFragment) return f;
        }
        return null;
    }
}
