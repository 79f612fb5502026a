package com.valvoza.merchant.ui.account;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.account.auto_create_shop.CreateShopCompleteActivity;
import com.valvoza.merchant.ui.account.auto_create_shop.CreateShopLoadingActivity;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Auto-create shop, as the shop list opens it for a new user: loading, the shop-ui creates the shop, then the complete page answers the caller. */
@RunWith(RobolectricTestRunner.class)
public class CreateShopTest {
    @BeforeClass
    public static void server() throws IOException {
        StubServer.start("stubs/server/seed.json");
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void loadingEndsOnComplete() throws IOException {
        Screen screen = BindPhoneTest.signIn();
        CCResult[] result = {null};
        CC.obtainBuilder("account-ui").setActionName("SHOW_CREATE_SHOP_ACTIVITY").build().callAsyncCallbackOnMainThread((cc, r) -> result[0] = r);
        assertTrue(screen.settle().top() instanceof CreateShopLoadingActivity);
        screen.waitFor(4000);
        assertTrue(screen.top() instanceof CreateShopCompleteActivity);
        assertNull(result[0]);
        screen.waitFor(4500);
        assertTrue(result[0].isSuccess());
    }
}
