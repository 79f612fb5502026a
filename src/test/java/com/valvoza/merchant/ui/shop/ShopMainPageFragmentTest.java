package com.valvoza.merchant.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.account.UserInfoStore;
import app.session.duration.DurationTracker;
import app.format.StringFormatter;
import app.shop.net.RequestConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvoza.merchant.core.AppCore;
import com.valvoza.merchant.core.account.business.UserInfo;
import com.valvoza.merchant.core.shop.ShopInfo;
import com.valvoza.merchant.core.shop.ShopInfoManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.shop.create.ShopMainPageFragment;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** Job B1: the merchant home tab from the "shop-ui" component call MainActivity makes: its data board, after a login stored as the app stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ShopMainPageFragmentTest {
    private final Screen screen = new Screen();

    @BeforeClass
    public static void server() throws IOException {
        StubServer.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void boardShowsTodaysOrdersVisitorsAndIncome() throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(StubServer.PROPERTY) + "xe.user.login.pwd/1.0.1").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"phone\":\"13800000001\",\"password\":\"demo1234\"}".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data = JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        UserInfo user = new UserInfo();
        user.setB_user_id(data.get("b_user_id").getAsString());
        user.setToken(data.get("token").getAsString());
        UserInfoStore.INSTANCE.saveUserInfo(user, true);
        ShopInfo shop = new ShopInfo();
        shop.setShopId("app_demo01");
        ShopInfoManager.INSTANCE.saveShopInfo(shop);
        RequestConfig.ConfigHolder.updateProvider(new AppCore.AppConfigProvider());
        // AppCore starts the duration tracker on the main thread once privacy is agreed; this host skips that start.
        DurationTracker.INSTANCE.init(() -> 1, role -> "duration", role -> new DurationTracker.CommonParams(role + "-" + user.getB_user_id(), new JSONObject()));

        Fragment fragment = ShopUIApi.INSTANCE.getShopMainFragment();
        assertTrue(fragment instanceof ShopMainPageFragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 50 && text(host, R.id.orderTv).equals("- -"); i++) screen.waitFor(100);

        assertEquals("演示网校", text(host, R.id.shopNameTv));
        assertEquals("2", text(host, R.id.orderTv));
        assertEquals("2", text(host, R.id.visitTv));
        assertEquals("118.90", text(host, R.id.incomeTv));
    }

    @Test
    public void incomeRoundsHalfUpToTwoDecimals() {
        assertEquals("118.90", StringFormatter.INSTANCE.formatMoney(118.9));
        assertEquals("3.46", StringFormatter.INSTANCE.formatMoney(3.456));
        assertEquals("0.13", StringFormatter.INSTANCE.formatMoney(0.125));
        assertEquals("5.00", StringFormatter.INSTANCE.formatMoney(5.0));
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
