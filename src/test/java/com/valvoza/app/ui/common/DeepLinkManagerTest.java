/*
 * Checks the interceptor chain of the DeepLinkRouter that CommonUIApi returns as its deep-link
 * service. tagging builds interceptors that log their names in a shared list and either append
 * their name to the link's "via" extra or drop the link. The callback form of the router is
 * checked with an Intent array as a holder for what reaches the callback. The router comes from
 * the CommonUIApi singleton, so interceptors added in a test stay on it.
 */
package com.valvoza.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.DeepLinkInterceptor;
import com.valvoza.app.ui.common.api.service.DeepLinkRouter;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deep-link router the common UI component serves: interceptors run in order, and one that drops the link ends the chain. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkManagerTest {
    /** Tags the link with its name, or drops it when told to. */
    private static DeepLinkInterceptor tagging(String name, boolean drop, List<String> seen) {
        return new DeepLinkInterceptor() {
            @Override
            public Object interceptDeepLink(Context context, Intent intent, Continuation<? super Intent> continuation) {
                seen.add(name);
                return drop ? null : new Intent(intent).putExtra("via", intent.getStringExtra("via") + ">" + name);
            }

            @Override
            public void interceptDeepLinkWithCallback(Context context, Intent intent, Function1<? super Intent, kotlin.Unit> callback) {
                seen.add(name);
                callback.invoke(drop ? null : new Intent(intent).putExtra("via", intent.getStringExtra("via") + ">" + name));
            }
        };
    }

    @Test
    public void interceptorsRunInOrderAndADroppedLinkSkipsTheRest() {
        DeepLinkRouter router = (DeepLinkRouter) CommonUIApi.INSTANCE.getDeepLinkService();
        List<String> seen = new ArrayList<>();
        router.addInterceptor(tagging("a", false, seen));
        router.addInterceptor(tagging("b", false, seen));
        Intent[] out = new Intent[1];
        router.interceptDeepLinkWithCallback(null, new Intent().putExtra("via", "link"), intent -> { out[0] = intent; return kotlin.Unit.INSTANCE; });
        // "link" passes a then b, in the order they were added, giving "link>a>b".
        assertEquals("link>a>b", out[0].getStringExtra("via"));

        // a and b are still on the router, so the chain is now a, b, drop, after.
        router.addInterceptor(tagging("drop", true, seen));
        router.addInterceptor(tagging("after", false, seen));
        seen.clear();
        // Set to a non-null Intent first, so the null assert proves that the callback ran with
        // null.
        out[0] = new Intent();
        router.interceptDeepLinkWithCallback(null, new Intent().putExtra("via", "link"), intent -> { out[0] = intent; return kotlin.Unit.INSTANCE; });
        assertNull(out[0]);
        // "after" never runs once "drop" returns null.
        assertEquals(List.of("a", "b", "drop"), seen);
    }

    @Test
    public void noIntentReachesTheCallbackAsNull() {
        DeepLinkRouter router = (DeepLinkRouter) CommonUIApi.INSTANCE.getDeepLinkService();
        // Not null at first, for the same reason as above.
        Intent[] out = {new Intent()};
        router.interceptDeepLinkWithCallback(null, null, intent -> { out[0] = intent; return kotlin.Unit.INSTANCE; });
        assertNull(out[0]);
    }
}
