/*
 * Signs in as a student, chooses the student role, and has the router handle a shortcut link
 * through a ShortcutDeepLink sign-in handler. The test expects the shop's main page to open and
 * the router's callback not to be called. A customers record added to StubServer first makes the
 * phone a user of the shop.
 */
package com.valvoza.app.ui.flow.deeplink;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.DeepLinkRouter;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.shopmain.ShopMainActivity;
import org.junit.Test;
import stubserver.StubServer;

/** A shop shortcut's link, handled by the common UI's deep-link router after sign-in: the router opens the shop's home. */
public class ShortcutDeepLinkTest extends ServerTest {

    @Test
    public void aShopShortcutOpensTheShopThroughTheRouter() throws Exception {
        JsonObject user = new JsonObject();  // the signed-in student is a user of the shop
        user.addProperty("app_id", "app_demo01");
        user.addProperty("user_id", "cu_student01");
        user.addProperty("phone", "13800000001");
        user.addProperty("is_blacklist", 0);
        StubServer.records("customers").add(user);

        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        DeepLinkRouter router = (DeepLinkRouter) CommonUIApi.INSTANCE.getDeepLinkService();
        router.addSignInHandler(new ShortcutDeepLink());
        // The shortcut carries the shop as JSON under the "shopInfo" extra: shop id, name, user id
        // and phone, with an empty logo URL and union id.
        Intent link = new Intent().putExtra("shopInfo", "{\"shopLogoUrl\":\"\",\"shopName\":\"演示网校\",\"shopId\":\"app_demo01\","
                + "\"userId\":\"cu_student01\",\"phone\":\"13800000001\",\"unionId\":\"\"}");
        boolean[] unclaimed = {false};
        // The callback only records that it was called; the last assert demands it was not.
        router.handleSignInDeepLinkWithCallback(screen.top(), link, () -> { unclaimed[0] = true; return kotlin.Unit.INSTANCE; });
        // Polls in up to 50 rounds of waitFor(200) for the shop's main page.
        for (int i = 0; i < 50 && !(screen.top() instanceof ShopMainActivity); i++) screen.waitFor(200);

        assertTrue(screen.text(), screen.top() instanceof ShopMainActivity);
        assertTrue(!unclaimed[0]);
    }
}
