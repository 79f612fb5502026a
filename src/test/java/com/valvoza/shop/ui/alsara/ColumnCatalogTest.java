package com.valvoza.shop.ui.alsara;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.alsara.route.jump.AlsaRaRoutes;
import com.google.gson.JsonObject;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.shop.ui.imagetext.ImageTextActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** A shop's column (CC alsara-ui jumpdetail, as the shop's web page calls it for type 6) lists its resources on the page after its introduction. */
public class ColumnCatalogTest extends ServerTest {

    private Screen openCatalog() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        AlsaRaRoutes.INSTANCE.openDetail("app_demo01", "c_demo04", "app_demo01");  // WebShopPresenter's type 6
        for (int i = 0; i < 50 && !(screen.top() instanceof AlsaRaActivity); i++) screen.waitFor(200);
        assertTrue(screen.text(), screen.top() instanceof AlsaRaActivity);

        for (int i = 0; i < 50 && screen.find("目录") == null; i++) screen.waitFor(200);
        screen.click("目录");  // the tab after 详情
        for (int i = 0; i < 50 && screen.find("第2讲 周报怎么写") == null; i++) screen.waitFor(200);
        return screen;
    }

    @Test
    public void aColumnLinkOpensTheColumnWithItsCatalog() throws Exception {
        Screen screen = openCatalog();

        assertNotNull(screen.text(), screen.find("第2讲 周报怎么写"));
        assertNotNull(screen.text(), screen.find("第1讲 写作的底层逻辑"));
    }

    @Test
    public void anItemOfAColumnTheStudentHoldsOpensItsPage() throws Exception {
        JsonObject held = new JsonObject();  // the student has bought the column
        held.addProperty("b_user_id", "u_demo01");
        held.addProperty("app_id", "app_demo01");
        held.addProperty("resource_id", "c_demo04");
        StubServer.records("subscriptions").add(held);
        try {
            Screen screen = openCatalog();

            ((View) screen.find("第1讲 写作的底层逻辑").getParent()).performClick();
            for (int i = 0; i < 50 && !(screen.top() instanceof ImageTextActivity); i++) screen.waitFor(200);

            assertTrue(screen.text(), screen.top() instanceof ImageTextActivity);
        } finally {
            StubServer.records("subscriptions").remove(held);
        }
    }

    @Test
    public void anItemOfAColumnTheStudentDoesNotHoldStaysClosed() throws Exception {
        Screen screen = openCatalog();
        ShadowToast.reset();

        ((View) screen.find("第1讲 写作的底层逻辑").getParent()).performClick();
        for (int i = 0; i < 20 && ShadowToast.getLatestToast() == null; i++) screen.waitFor(100);

        assertNotNull(screen.text(), ShadowToast.getLatestToast());
        assertTrue(screen.text(), screen.top() instanceof AlsaRaActivity);
    }
}
