/*
 * Calls the message-center-ui component through the CC bus by action name and checks both the
 * returned results and their effects. A helper builds each call, runs it asynchronously and pumps
 * the main looper until the callback stores a result, so each test step is a blocking call. One
 * test checks the shop-message fragment and how the unread checks depend on the current default
 * shop. The other registers a red-dot listener and checks that it records only the update sent
 * before its removal.
 */
package com.valvoza.student.ui.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.messagecenter.message.shop.ShopMessageFragment;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** After a student sign-in from the start, the "message-center-ui" component: the shop's message page, its unread check on the server stand-in, the red-dot listener. */
public class MessageCenterTest extends ServerTest {
    /**
     * At most one parameter can be added per call. A null key sends none.
     */
    private static CCResult call(String action, String key, Object value) throws InterruptedException {
        // A one-element array lets the lambda write the result back into this method.
        CCResult[] got = {null};
        CC.Builder builder = CC.obtainBuilder("message-center-ui").setActionName(action);
        if (key != null) builder.addParam(key, value);
        builder.build().callAsync((cc, result) -> got[0] = result);
        // Polls for up to 5000 ms, idling the main looper on each round so that callbacks posted
        // there can run. If time runs out, the assertNotNull below fails with the action name as
        // its message.
        for (long end = System.currentTimeMillis() + 5000; got[0] == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(action, got[0]);
        return got[0];
    }

    @Test
    public void shopMessagePageAndItsUnreadCheck() throws InterruptedException {
        // The fragment getter is called before any sign-in, and the fragment is read from the
        // result under CC_NULL_KEY.
        assertTrue(call("getShopMessageFragment", null, null).getDataItem("CC_NULL_KEY") instanceof ShopMessageFragment);

        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");  // four unread messages in the seed
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        // With the demo shop current, the unread check must succeed. The code and error message
        // are shown if it does not.
        CCResult unread = call("judgeShowShopUnreadRedPoint", null, null);
        assertTrue(unread.getCode() + " " + unread.getErrorMessage(), unread.isSuccess());
        // the course message centre asks about the other subscribed shops only: the current shop's unread ones don't count
        assertFalse(call("judgeShowCourseUnreadRedPoint", null, null).isSuccess());
        // Switching to a shop with no messages makes the same check fail, so the result follows
        // the current default shop.
        UserShopManager.INSTANCE.updateDefaultShop("空店", "app_none", "", "");
        assertFalse(call("judgeShowShopUnreadRedPoint", null, null).isSuccess());
    }

    @Test
    public void redDotReachesTheListenerUntilItIsRemoved() throws InterruptedException {
        List<Boolean> shown = new ArrayList<>();
        Function1<Boolean, Unit> listener = show -> { shown.add(show); return Unit.INSTANCE; };
        call("addListener", "listener", listener);
        // Sent while the listener is registered, so true is recorded.
        call("refreshMessageRed", "isShow", true);
        call("removeListener", null, null);
        // Sent after removeListener, so nothing more is recorded and the list stays [true].
        call("refreshMessageRed", "isShow", false);
        assertEquals(List.of(true), shown);
        // An unknown action name still returns a result, but an unsuccessful one; the helper's
        // non-null assert would catch no result at all.
        assertFalse(call("jumpNowhere", null, null).isSuccess());
    }
}
