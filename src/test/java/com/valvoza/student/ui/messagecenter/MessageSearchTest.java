package com.valvoza.student.ui.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi;
import com.valvoza.student.ui.messagecenter.message.MessageSearchActivity;
import com.valvoza.student.ui.messagecenter.message.dao.MessageSearchHistoryDataManager;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubserver.StubServer;

/**
 * The message search (CC message-center-ui jumpMs, as the study page's search icon calls it): a subscribed shop found by its
 * name; a search failing on the network shows the error view with its retry.
 */
// the network case stops the server stand-in, whose address the app's services keep: it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageSearchTest extends ServerTest {

    @Test
    public void searchingTheShopsNameListsTheSubscribedShop() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        Bundle type = new Bundle();
        type.putInt("sOrd", 0);
        MessageCenterUIApi.INSTANCE.jumpToSearch(type);  // what HomeFragment's search icon calls
        screen.waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof MessageSearchActivity);

        screen.type("search", "演示网校");
        ((EditText) screen.find("search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 50 && screen.find("shopTitle") == null; i++) screen.waitFor(200);

        TextView group = (TextView) screen.find("searchTypeTitle"), shop = (TextView) screen.find("shopTitle");
        assertNotNull(screen.text(), shop);
        assertEquals("店铺", group.getText().toString());
        assertEquals("演示网校", shop.getText().toString());
    }

    @Test
    public void theSearchFailingOnTheNetworkShowsTheErrorViewWithItsRetry() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        MessageSearchHistoryDataManager.INSTANCE.clear();  // the page opens as the first search's does, with no history

        Bundle type = new Bundle();
        type.putInt("sOrd", 0);
        MessageCenterUIApi.INSTANCE.jumpToSearch(type);
        screen.waitFor(1000);
        StubServer.stop();
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1/");  // nothing listens: the connection is refused
        try {
            screen.type("search", "演示网校");
            ((EditText) screen.find("search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            for (int i = 0; i < 50 && screen.find("errorRefresh") == null; i++) screen.waitFor(200);

            assertNotNull(screen.text(), screen.find("errorRefresh"));
        } finally {
            server();
        }
    }
}
