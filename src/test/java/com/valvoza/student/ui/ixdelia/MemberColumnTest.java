package com.valvoza.student.ui.ixdelia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.ixdelia.config.IxdeLiaNavigator;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;

/** A shop's member column (CC ixdelia-ui jumpmemberdetail, as the shop's web page calls it for type 5) shows the member's head. */
public class MemberColumnTest extends ServerTest {

    @Test
    public void aMemberLinkOpensTheMemberColumn() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        IxdeLiaNavigator.INSTANCE.openMemberDetail("app_demo01", "c_demo06", "app_demo01");  // WebShopPresenter's type 5
        for (int i = 0; i < 50 && screen.find("年度会员") == null; i++) screen.waitFor(200);

        assertTrue(screen.text(), screen.top() instanceof MemberActivity);
        assertNotNull(screen.text(), screen.find("年度会员"));
    }
}
