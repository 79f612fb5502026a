package com.valvoza.app.ui.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvoza.app.ui.diagnostics.common.DeviceDiagnosticsKt;
import com.valvoza.app.ui.diagnostics.core.DiagnosticModule;
import com.valvoza.app.ui.diagnostics.core.DiagnosticsKt;
import com.valvoza.app.ui.diagnostics.network.NetworkDiagnosticsKt;
import kotlin.Unit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K3: the diagnostics reports the playback and live reporters send. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsCoreTest {
    @Test
    public void deviceReportCarriesDeviceInfoAndNoCodecsByDefault() throws Exception {
        JSONObject report = DeviceDiagnosticsKt.deviceDiagnostics(false).toJson();
        JSONObject info = report.getJSONObject("device_info");
        assertEquals(android.os.Build.VERSION.SDK_INT, info.getInt("api_level"));
        assertTrue(!report.has("codec"));
    }

    @Test
    public void failingTaskIsRecordedAndLaterTasksStillRun() throws Exception {
        DiagnosticModule module = DiagnosticsKt.diagnosticModule("m", m -> {
            DiagnosticsKt.task(m, "broken", json -> { throw new IllegalStateException("no network"); });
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
        assertEquals(5, local.getJSONObject("ping").getJSONArray("items").getJSONObject(0).getInt("transmitted"));
        JSONObject invalid = NetworkDiagnosticsKt.createBasicNetworkDiagnostics("no url", true, null).toJson();
        assertTrue(invalid.has("host") && !invalid.has("resolve") && !invalid.has("ping"));
    }
}
