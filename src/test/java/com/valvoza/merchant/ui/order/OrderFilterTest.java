package com.valvoza.merchant.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.search.OrderSearchNewActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The order list shows the last 30 days' orders; the search finds an order by its 交易单号, or by the buyer's
 *  name picked from its keyword-type menu; a state picked selects the orders in that state, and 全部 brings all back. */
@Config(qualifiers = "h900dp")
public class OrderFilterTest extends ServerTest {
    @Test
    public void filtersAndSearchSelectOrders() throws IOException {
        OrderListTest.signIn();
        Screen screen = Screen.launch().click("button_agree").waitFor(1000).click("订单");
        for (int i = 0; i < 50 && screen.find("学员丙") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("学员乙"));
        assertNull("an order of 2024 is outside the last 30 days", screen.find("学员甲"));

        screen.click("srl_search").waitFor(500).type("searchInput", "4200000001202402010003").click("searchConfirm");
        for (int i = 0; i < 50 && screen.find("resultView") == null; i++) screen.waitFor(100);
        assertTrue(screen.text(), screen.top() instanceof OrderSearchNewActivity);
        RecyclerView found = (RecyclerView) screen.find("resultView");
        for (int i = 0; i < 50 && found.getChildCount() == 0; i++) screen.waitFor(100);
        assertEquals(screen.text(), 1, found.getAdapter().getItemCount());
        assertEquals("学员丙", name(found));

        // the keyword-type menu (a popup menu): 买家昵称 searches by the buyer's name
        screen.click("searchKeywordType").waitFor(300).click("买家昵称").type("searchInput", "学员乙").click("searchConfirm");
        for (int i = 0; i < 50 && !"学员乙".equals(name(found)); i++) screen.waitFor(100);
        assertEquals(screen.text(), 1, found.getAdapter().getItemCount());
        assertEquals("学员乙", name(found));
        screen.back().waitFor(500);

        // the state menu's row 待付款
        screen.click("状态").waitFor(300).click("待付款");
        for (int i = 0; i < 50 && screen.find("暂无订单") == null; i++) screen.waitFor(100);
        assertNull(screen.text(), screen.find("学员丙"));
        assertNotNull(screen.text(), screen.find("暂无订单"));

        // the empty state stays under the filter bar: its tab, now 待付款, picks 全部 again
        screen.click("待付款").waitFor(300).click("全部");
        for (int i = 0; i < 50 && screen.find("学员丙") == null; i++) screen.waitFor(100);
        assertNotNull(screen.text(), screen.find("学员丙"));
    }

    private static String name(RecyclerView list) {
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }
}
