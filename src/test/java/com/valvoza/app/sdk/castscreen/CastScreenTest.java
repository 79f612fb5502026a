/*
 * Drives the cast-screen flow through its pages. The first case opens the control page with a
 * serialized ProjectionInfo, is sent on to the scan page, picks a listed device, and checks the
 * device title and XECastScreen's casting flag. The second case scans with an empty device list
 * and lets the search time out. Each case calls XECastScreen.INSTANCE.init with app id and secret
 * settings first, and fills or clears LelinkSourceSDK.devices before any page searches.
 */
package com.valvoza.app.sdk.castscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.google.gson.Gson;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.valvoza.app.sdk.castscreen.ui.control.CastScreenControlActivity;
import com.valvoza.app.sdk.castscreen.ui.control.ProjectionInfo;
import com.valvoza.app.sdk.castscreen.ui.scan.ScanDeviceActivity2;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The cast page looks for devices, and casts to the one chosen. */
public class CastScreenTest extends ServerTest {
    @Test
    public void theCastPageCastsToTheChosenDevice() throws Exception {
        // Agrees to the privacy terms and gives the start some time before the cast SDK is set up.
        Screen.launch().click("button_agree").waitFor(1000);
        XECastScreen.INSTANCE.init(RuntimeEnvironment.getApplication(), false,
            new JSONObject().put("hpplayAppId", "app").put("hpplayAppSecret", "secret"));
        LelinkSourceSDK.devices.add(new LelinkServiceInfo("客厅电视", "tv-1"));
        // what the video page's cast button gives the control page
        String info = new Gson().toJson(new ProjectionInfo("https://media.example/v1.mp4", null, "第一课", 0L, new JSONObject()));
        // The control page takes the ProjectionInfo as JSON under the "projection_info" extra.
        // With no device chosen yet, it opens the scan page over itself, which the next assert
        // expects.
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), CastScreenControlActivity.class)
            .putExtra("projection_info", info)).waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof ScanDeviceActivity2);

        Activity scan = screen.top();
        screen.click("客厅电视");
        Activity control = screen.top();
        assertTrue(screen.text(), control instanceof CastScreenControlActivity);
        // Delivers to the control page, by hand, the result code that the scan page set, with no
        // data. The control page then goes on as if the scan had returned to it.
        shadowOf(control).receiveResult(new Intent(control, ScanDeviceActivity2.class), shadowOf(scan).getResultCode(), null);
        // Polls in up to 50 rounds of waitFor(100) until the device title view exists, because
        // connecting and showing the title take a few steps.
        for (int i = 0; i < 50 && screen.find("device_title") == null; i++) screen.waitFor(100);
        assertEquals(screen.text(), "客厅电视", ((TextView) screen.find("device_title")).getText().toString());
        assertTrue(XECastScreen.INSTANCE.isCasting());
    }

    @Test
    public void aSearchThatFindsNoDeviceEndsWhenItTimesOut() throws Exception {
        Screen.launch().waitFor(1000);  // the privacy terms are left to the other case
        XECastScreen.INSTANCE.init(RuntimeEnvironment.getApplication(), false,
            new JSONObject().put("hpplayAppId", "app").put("hpplayAppSecret", "secret"));
        LelinkSourceSDK.devices.clear();  // no TV on this network
        Screen screen = Screen.open(ScanDeviceActivity2.class).waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof ScanDeviceActivity2);
        // While the search runs, the status line shows that it is scanning.
        assertEquals(screen.text(), "正在搜索可投屏设备…", ((TextView) screen.find("scanning_text")).getText().toString());

        // Moves the main looper 11 s ahead, one second past the 10 s search timeout, so the
        // timeout fires with no device found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));  // the search's 10 s timeout
        screen.waitFor(300);
        // After the timeout, the status line says that the search ended and that pulling down
        // searches again.
        assertEquals(screen.text(), "搜索结束，下拉可重新搜索", ((TextView) screen.find("scanning_text")).getText().toString());
    }
}
