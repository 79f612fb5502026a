/*
 * Covers the optional update (update_mode "0") end to end: the dialog shows the new version with
 * both update and cancel, and accepting downloads the release's file into the public Downloads
 * directory. release points the download URL at a file served under the stub server's base
 * address; start launches, clears the agreement and calls checkUpdate directly. The class runs
 * with the HostDownloads and HostStorage shadows, and the download's end is seen through
 * Robolectric's latest-dialog record rather than through the download itself.
 */
package com.valvoza.merchant.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.ProgressDialog;
import android.os.Environment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.HostDownloads;
import com.valvoza.merchant.start.HostStorage;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.File;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/**
 * The update check (the splash runs it at start, the user from settings) asks the server; a newer version shows
 * the update dialog, and 立即更新 downloads its file with the platform's download manager.
 * (One dialog per test class: the utility library keeps the last test's activities.)
 */
@Config(qualifiers = "h900dp", shadows = {HostDownloads.class, HostStorage.class})
public class UpdateCheckTest extends ServerTest {
    @Test
    public void aNewerVersionShowsTheUpdateDialogAndDownloads() {
        release("9.9.9", "0");
        Screen screen = start();
        assertNotNull(screen.text(), screen.find("9.9.9"));
        assertNotNull(screen.text(), screen.find("updateNow"));
        assertNotNull(screen.text(), screen.find("updateCancel"));

        // 允许 is pressed on the in-app permission prompt, then the platform permission request is
        // granted, so the download can start.
        screen.click("updateNow").click("允许").answerPermissions(true);
        // Loops until the latest dialog is a ProgressDialog that is no longer showing, that is,
        // the download's progress dialog has closed; it waits at most 50 × 200 ms.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()); i++) {
            screen.waitFor(200);
        }
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A final progress of 100 shows the dialog closed after a full download, not on an error.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File[] apks = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one file proves only the release's apk was written, and a non-zero length below
        // proves its bytes arrived.
        assertEquals(1, apks.length);
        assertTrue(apks[0].getName(), apks[0].getName().endsWith(".apk") && apks[0].length() > 0);
    }

    private static void release(String version, String mode) {
        JsonObject release = new JsonObject();
        release.addProperty("version", version);
        release.addProperty("update_mode", mode);
        // The base address comes from the StubServer.PROPERTY system property, so the file is
        // fetched from the stub server; for version 9.9.9 the path ends in
        // files/app/app-9.9.9.apk.
        release.addProperty("download_url", System.getProperty(StubServer.PROPERTY) + "files/app/app-" + version + ".apk");
        JsonArray message = new JsonArray();
        message.add("修复已知问题");
        release.add("message", message);
        StubServer.records("app_versions").add(release);
    }

    private static Screen start() {
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1000);
        UpdateUIApi.INSTANCE.checkUpdate(true);
        for (int i = 0; i < 50 && screen.find("9.9.9") == null; i++) screen.waitFor(100);
        return screen;
    }
}
