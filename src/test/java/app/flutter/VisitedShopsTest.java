/*
 * End-to-end test on the ServerTest stubs. With a default shop stored, a user signs in, picks the
 * student role and taps the shop list footer. The top activity must then be the Flutter Boost
 * host, whose intent names the visited-shops page and carries a host_type parameter.
 */
package app.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.util.Map;
import org.junit.Test;

/** From the student main, the shop list's footer asks flutter-ui for the visited-shops page, which opens on the Flutter host. */
public class VisitedShopsTest extends ServerTest {
    @Test
    public void footerOpensVisitedShops() {
        // The default shop is set before sign-in, so the screens that follow start with it.
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        // The waits of 1500 ms and 1000 ms give each tap's navigation time to finish.
        screen.click("stuLayout").waitFor(1500);
        screen.click("goToShopListTv").waitFor(1000);

        assertTrue(screen.text(), screen.top() instanceof BoostFlutterActivity);
        // The URL extra must equal the route FlutterRouter gives for the browsed-shop page.
        assertEquals(FlutterRouter.INSTANCE.getBrowsedShopPage(), screen.top().getIntent().getStringExtra(BoostFlutterActivity.EXTRA_URL));
        Map<?, ?> params = (Map<?, ?>) screen.top().getIntent().getSerializableExtra(BoostFlutterActivity.EXTRA_PARAMS);
        // Only that host_type is present is checked, not its value. The message prints the whole
        // map.
        assertTrue(String.valueOf(params), params.containsKey("host_type"));
    }
}
