/*
 * Drives the same update path as UpdateCheckTest, but with a release whose download URL names a
 * file the stub server does not have. After the user accepts and grants storage, the test waits a
 * fixed time and checks that no progress dialog is left showing. All setup lives inside the single
 * test, so the release record, launch and update check run in that order before the click.
 */
package com.valvoza.merchant.ui.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.ProgressDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.HostDownloads;
import com.valvoza.merchant.start.HostStorage;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/**
 * A download of the new version that fails (the file is not on the server) leaves no progress dialog up.
 * (Its own class: UpdateCheckTest holds one dialog per class.)
 */
@Config(qualifiers = "h900dp", shadows = {HostDownloads.class, HostStorage.class})
public class UpdateDownloadFailTest extends ServerTest {
    @Test
    public void aFailedDownloadLeavesNoProgressDialogUp() {
        JsonObject release = new JsonObject();
        release.addProperty("version", "9.9.9");
        release.addProperty("update_mode", "0");
        // Same base address as UpdateCheckTest, but under files/gone/, so the request reaches the
        // stub server and finds nothing.
        release.addProperty("download_url", System.getProperty(StubServer.PROPERTY) + "files/gone/app-9.9.9.apk");
        JsonArray message = new JsonArray();
        message.add("修复已知问题");
        release.add("message", message);
        StubServer.records("app_versions").add(release);

        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1000);
        UpdateUIApi.INSTANCE.checkUpdate(true);
        for (int i = 0; i < 50 && screen.find("9.9.9") == null; i++) screen.waitFor(100);
        // The update button being present shows the dialog for 9.9.9 came up before the download
        // is tried.
        assertNotNull(screen.text(), screen.find("updateNow"));

        screen.click("updateNow").click("允许").answerPermissions(true);
        // A fixed 4 s wait replaces polling because a failed download has no end state to poll
        // for.
        screen.waitFor(4000);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when the latest dialog is some other kind or a ProgressDialog that has closed, so
        // it does not matter whether the progress dialog ever opened.
        assertFalse(screen.text(), latest instanceof ProgressDialog && latest.isShowing());
    }
}
