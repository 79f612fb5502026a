/*
 * Opens the diagnostics dialogs through DiagnosticsUIApi as the program does and checks how they
 * react to clicks. It also checks two report rules directly. First, a module built with
 * diagnosticModule and task records a failing task's error and still runs later tasks. Second,
 * createBasicNetworkDiagnostics resolves and pings only a valid URL. The dialog cases pass the
 * privacy terms first with start().
 */
package com.valvoza.app.ui.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.app.ui.diagnostics.api.DiagnosticsUIApi;
import com.valvoza.app.ui.diagnostics.core.DiagnosticModule;
import com.valvoza.app.ui.diagnostics.core.DiagnosticsKt;
import com.valvoza.app.ui.diagnostics.network.NetworkDiagnosticsKt;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The diagnostics dialogs through CC `XEUI:diagnostics-ui`, as the program calls it, and the reports' rules. */
public class DiagnosticsCoreTest extends ServerTest {
    private static Screen start() {
        Screen screen = Screen.launch();
        // The terms dialog is clicked only when it is shown.
        if (screen.find("button_agree") != null) screen.click("button_agree");
        return screen.waitFor(300);
    }

    @Test
    public void networkDiagnosticsDialogStartsAndStopsARun() {
        Screen screen = start();
        DiagnosticsUIApi.INSTANCE.showNetworkDiagnostics(screen.top(), "http://127.0.0.1/");
        screen.settle();
        assertNotNull(screen.text(), screen.find("开始诊断"));

        screen.click("开始诊断").settle();
        // While a run is going, the stop button is shown and the close button is gone.
        assertNotNull(screen.text(), screen.find("停止诊断"));
        assertNull(screen.text(), screen.find("button_close"));
        screen.click("停止诊断").settle();
        assertNotNull(screen.text(), screen.find("开始诊断"));
    }

    @Test
    public void playbackFeedbackLeavesOutTheCastOptionAndAsksForAChoice() {
        Screen screen = start();
        // false leaves out the cast-problem option, as the assert on "投屏异常" below shows.
        DiagnosticsUIApi.INSTANCE.showPlaybackFeedback(screen.top(), false);
        screen.settle();
        assertNotNull(screen.text(), screen.find("视频卡顿"));
        assertNull(screen.text(), screen.find("投屏异常"));

        screen.click("button_submit").settle();
        // Submitting with no option chosen shows a "please choose a problem" toast.
        assertTrue(ShadowToast.showedToast("请选择异常问题"));
    }

    @Test
    public void playbackReportAskedOnlineShowsTheFeedbackId() {
        Screen screen = start();
        DiagnosticsUIApi.INSTANCE.sendPlaybackDiagnosticsFeedback(screen.top());
        screen.settle();
        assertNotNull(screen.text(), screen.find("feedback_id"));
    }

    @Test
    public void failingTaskIsRecordedAndLaterTasksStillRun() throws Exception {
        DiagnosticModule module = DiagnosticsKt.diagnosticModule("m", m -> {
            // A task that throws puts its message under "error" in its own section of the report.
            DiagnosticsKt.task(m, "broken", json -> { throw new IllegalStateException("no network"); });
            // JSONObject.put declares a checked JSONException, so it is caught here in the lambda.
            DiagnosticsKt.task(m, "after", json -> { try { json.put("ok", true); } catch (Exception e) { } return Unit.INSTANCE; });
            return Unit.INSTANCE;
        });
        JSONObject report = module.toJson();
        assertTrue(report.getJSONObject("broken").getString("error").contains("no network"));
        assertTrue(report.getJSONObject("after").getBoolean("ok"));
    }

    @Test
    public void basicNetworkCheckResolvesAndPingsOnlyAValidUrl() throws Exception {
        JSONObject local = NetworkDiagnosticsKt.createBasicNetworkDiagnostics("http://127.0.0.1/", true, "rid").toJson();
        assertEquals("127.0.0.1", local.getJSONObject("resolve").getString("ip"));
        // The first ping item sent 5 packets.
        assertEquals(5, local.getJSONObject("ping").getJSONArray("items").getJSONObject(0).getInt("transmitted"));
        JSONObject invalid = NetworkDiagnosticsKt.createBasicNetworkDiagnostics("no url", true, null).toJson();
        // A string that is not a URL keeps its "host" section but gets no resolve or ping section.
        assertTrue(invalid.has("host") && !invalid.has("resolve") && !invalid.has("ping"));
    }
}
