/*
 * Signs in as a lecturer and has the router handle a live link, with extras app_id app_demo01 and
 * alive_id l_demo02, through a GalmeNixDeepLink sign-in handler. The test then waits for the
 * portrait room to open. A customers record added to StubServer first makes the phone a user of
 * the shop.
 */
package com.valvoza.app.ui.flow.deeplink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.service.DeepLinkRouter;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** A teacher's live link, handled after sign-in: the lecturer check passes and the router opens the live's room by its kind (portrait). */
public class GalmeNixDeepLinkTest extends ServerTest {

    @Test
    public void theLecturersLiveLinkOpensThePortraitRoom() throws Exception {
        // Camera, microphone and storage permissions are granted to the app before the room is
        // reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        JsonObject user = new JsonObject();  // the lecturer is a user of the live's shop
        user.addProperty("app_id", "app_demo01");
        user.addProperty("user_id", "cu_teacher01");
        user.addProperty("phone", "13800000002");
        user.addProperty("is_blacklist", 0);
        StubServer.records("customers").add(user);

        Screen screen = Screen.signIn("13800000002");
        // The role choice is clicked only if it is shown.
        if (screen.find("lectureLayout") != null) screen.click("lectureLayout").waitFor(1500);

        DeepLinkRouter router = (DeepLinkRouter) CommonUIApi.INSTANCE.getDeepLinkService();
        router.addSignInHandler(new GalmeNixDeepLink());
        Intent link = new Intent().putExtra("app_id", "app_demo01").putExtra("alive_id", "l_demo02");
        // The callback returns Unit and nothing here checks whether it was called.
        router.handleSignInDeepLinkWithCallback(screen.top(), link, () -> kotlin.Unit.INSTANCE);
        // Polls in up to 50 rounds of waitFor(200) for the room.
        for (int i = 0; i < 50 && !(screen.top() instanceof GalmeNixRoomPortraitActivity); i++) screen.waitFor(200);

        assertTrue(screen.text(), screen.top() instanceof GalmeNixRoomPortraitActivity);
    }
}
