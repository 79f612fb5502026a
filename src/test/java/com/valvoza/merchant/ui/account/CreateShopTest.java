package com.valvoza.merchant.ui.account;

import com.valvoza.merchant.start.ServerTest;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.ui.account.auto_create_shop.CreateShopCompleteActivity;
import com.valvoza.merchant.ui.account.auto_create_shop.CreateShopLoadingActivity;
import java.io.IOException;
import org.junit.Test;

/** Auto-create shop, as the shop list opens it for a new user: loading, the shop-ui creates the shop, then the complete page answers the caller. */
public class CreateShopTest extends ServerTest {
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
