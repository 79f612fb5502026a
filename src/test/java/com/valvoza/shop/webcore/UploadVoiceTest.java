package com.valvoza.shop.webcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** A page records into the recording folder, and its uploadVoice sends a recorded file to the server as a multipart upload and gets its address back. */
public class UploadVoiceTest extends ServerTest {
    @Test
    public void theRecordingIsStoredAndItsAddressAnswered() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = WebBridgeTest.collegePage(screen);
        File folder = new File(page.getContext().getExternalFilesDir(null), "shopSdk/voice");
        folder.mkdirs();
        File voice = File.createTempFile("voice", ".amr", folder);
        byte[] bytes = "#!AMR\n\u0000\u00ff recorded".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(voice.toPath(), bytes);

        WebBridgeTest.pageCalls(page, "uploadVoice", "{\"localId\":\"" + voice.getAbsolutePath() + "\"}", "cb_6_1");
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_6_1"); i++) screen[0].waitFor(100);

        assertEquals(1, StubServer.records("uploads").size());
        JsonObject upload = StubServer.records("uploads").get(0);
        assertEquals(voice.getName(), upload.get("name").getAsString());
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(upload.get("path").getAsString())));
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_6_1") && answer.contains("audioUrl") && answer.contains(upload.get("id").getAsString()));
    }

    @Test
    public void aFileOutsideTheRecordingFolderIsNotUploaded() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = WebBridgeTest.collegePage(screen);
        File secret = new File(page.getContext().getFilesDir(), "secret.txt");
        Files.write(secret.toPath(), "private".getBytes(StandardCharsets.UTF_8));

        WebBridgeTest.pageCalls(page, "uploadVoice", "{\"localId\":\"" + secret.getAbsolutePath() + "\"}", "cb_6_2");
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_6_2"); i++) screen[0].waitFor(100);

        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_6_2") && !answer.contains("audioUrl"));
        assertEquals(0, StubServer.records("uploads").size());
    }

    @Test
    public void aRecordingIsAFileInTheRecordingFolder() throws Exception {
        Screen[] screen = new Screen[1];
        WebView page = WebBridgeTest.collegePage(screen);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebBridgeTest.pageCalls(page, "startRecord", "{}", "cb_6_3");
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_6_3"); i++) screen[0].waitFor(100);
        WebBridgeTest.pageCalls(page, "stopRecord", "{}", "cb_6_4");
        for (int i = 0; i < 50 && !shadowOf(page).getLastLoadedUrl().contains("cb_6_4"); i++) screen[0].waitFor(100);

        String answer = URLDecoder.decode(shadowOf(page).getLastLoadedUrl(), "UTF-8").replace("\\", "");
        File folder = new File(page.getContext().getExternalFilesDir(null), "shopSdk/voice");
        assertTrue(answer, answer.contains("\"localId\":\"" + folder.getAbsolutePath() + "/"));
    }
}
