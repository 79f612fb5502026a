/*
 * Runs the network-check page with no active connection and reads its verdict rows and its log.
 * Both cases go through checkOffline, which clears the active network, passes the start and login
 * pages, opens NetCheckActivity and waits for its "查看日志" button, shown once the check is done. The
 * second case also sets the http.proxyHost system property for the length of the check.
 */
package com.valvoza.app.sdk.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings page's network check, run on a device with no connection. */
public class NetCheckActivityTest extends ServerTest {
    @Test
    public void withNoConnectionTheNetAndDnsRowsFailAndTheLogTellsWhy() {
        Screen screen = checkOffline();

        assertTrue(screen.text(), screen.top() instanceof NetCheckActivity);
        // The pingUrl line holds the overall verdict once the check ends, here "checked, network
        // abnormal".
        assertEquals("诊断完成，网络异常", ((TextView) screen.top().findViewById(R.id.pingUrl)).getText().toString());
        View net = screen.top().findViewById(R.id.itemNet);
        assertEquals("无网络连接", ((TextView) net.findViewById(R.id.tvDesc)).getText().toString());
        View dns = screen.top().findViewById(R.id.itemDns);
        assertEquals("域名解析异常", ((TextView) dns.findViewById(R.id.tvDesc)).getText().toString());

        // The log page reports the connection type; with no active network info it is NONE.
        screen.click("查看日志");
        assertTrue(screen.text(), screen.top() instanceof NetCheckLogActivity);
        String log = ((TextView) screen.top().findViewById(R.id.tv_net_check_log)).getText().toString();
        assertTrue(log, log.contains("网络类型：NONE"));
    }

    @Test
    public void aProxyOnTheWayToTheServerFailsTheProxyRow() {
        // A JVM-wide property, so the finally block below clears it even when an assert fails,
        // keeping the proxy out of later tests.
        System.setProperty("http.proxyHost", "proxy.example");
        try {
            Screen screen = checkOffline();
            assertTrue(screen.text(), screen.top() instanceof NetCheckActivity);
            View proxy = screen.top().findViewById(R.id.itemProxy);
            // The proxy row's description reads "proxy detected" because the property above is
            // set.
            assertEquals("检测到网络代理", ((TextView) proxy.findViewById(R.id.tvDesc)).getText().toString());
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    /** The settings page opens the check (UserDetailSettingActivity starts it so) on a device with no connection; waits for its end. */
    private static Screen checkOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With the active NetworkInfo set to null, ConnectivityManager reports no connection for
        // the whole check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screen screen = Screen.launch();
        // The terms dialog is clicked only if it is shown, so this also works when an earlier test
        // has already agreed.
        if (screen.find("button_agree") != null) screen.click("button_agree");
        // the start goes on to the login page; the check opens over it, not under it
        for (int i = 0; i < 100 && screen.find("密码登录") == null; i++) screen.waitFor(100);
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        app.startActivity(new Intent(app, NetCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        screen.settle();
        // Polls in up to 100 rounds of waitFor(100) until the log button appears, which marks the
        // end of the check.
        for (int i = 0; i < 100 && screen.find("查看日志") == null; i++) screen.waitFor(100);
        return screen;
    }
}
