/*
 * Seeds the stub server's app_versions with a release whose update_mode is "1", launches the app
 * and runs the update check directly, then checks that the dialog offers no cancel and survives a
 * back press. release builds the version record with a one-line message; start launches, accepts
 * the agreement when it is shown, waits a second and triggers the check. The version string
 * doubles as the text the test waits for to know the dialog is up.
 */
package com.valvoza.merchant.ui.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.account.LoginActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** A forced update (update_mode 1) offers only its force button, no cancel, and stays up on back. */
@Config(qualifiers = "h900dp")
public class ForcedUpdateTest extends ServerTest {
    @Test
    public void aForcedUpdateOffersNoCancel() {
        release("9.9.9", "1");
        Screen screen = start();
        assertNotNull(screen.text(), screen.find("9.9.9"));
        assertNull(screen.text(), screen.find("updateCancel"));
        // back leaves a forced update up, and the page under it
        View dialog = screen.find("updateForceNow");
        screen.back();
        assertTrue(screen.text(), dialog.isAttachedToWindow());
        // The page under the dialog must also still be the login page, showing back went to
        // neither the dialog nor the activity.
        assertTrue(screen.text(), screen.top() instanceof LoginActivity);
    }

    private static void release(String version, String mode) {
        JsonObject release = new JsonObject();
        release.addProperty("version", version);
        release.addProperty("update_mode", mode);
        // The download URL is never fetched here, since the test stops before any download starts.
        release.addProperty("download_url", "http://127.0.0.1/app-" + version + ".apk");
        JsonArray message = new JsonArray();
        message.add("修复已知问题");
        release.add("message", message);
        StubServer.records("app_versions").add(release);
    }

    private static Screen start() {
        Screen screen = Screen.launch();
        // The agreement button is there only on a first start, so it is clicked only when found.
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1000);
        UpdateUIApi.INSTANCE.checkUpdate(true);
        // Polls up to 50 × 100 ms until the release's version text appears in the dialog.
        for (int i = 0; i < 50 && screen.find("9.9.9") == null; i++) screen.waitFor(100);
        return screen;
    }
}
