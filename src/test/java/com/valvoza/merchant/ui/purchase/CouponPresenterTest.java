/*
 * Drives CouponPresenter directly, outside any screen, and reads its LiveData results; the last
 * test instead adds a coupon record and checks that the coupon-management page shows it. titles
 * waits for either the success or the error value, turns an error into a test failure, and renders
 * each item as label/columns/color so a whole list can be compared in one assertion. start signs
 * in and launches the app before the presenter's calls are made.
 */
package com.valvoza.merchant.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.checkout.model.LayoutConfig;
import com.valvoza.base.ui.base.BaseViewModel;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.merchant.ui.order.OrderListTest;
import com.valvoza.merchant.ui.purchase.presenter.CouponPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import stubserver.StubServer;

/** Coupons: the shop's coupons by state, and the choice of a coupon for the packages in an order. */
public class CouponPresenterTest extends ServerTest {
    /**
     * Idles the main looper on each of up to 50 rounds of 100 ms, so that values posted to the
     * main thread reach the LiveData.
     */
    private static List<String> titles(CouponPresenter presenter) throws InterruptedException {
        for (int i = 0; i < 50 && presenter.getCouponListSuccess().getValue() == null && presenter.getUserListError().getValue() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BaseViewModel.Failure failure = presenter.getUserListError().getValue();
        // Rethrows the presenter's failure with its message and cause, so the error is reported in
        // place of a list comparison.
        if (failure != null) throw new AssertionError(failure.getMessage(), failure.getThrowable());
        BaseViewModel.Success<List<LayoutConfig>> success = presenter.getCouponListSuccess().getValue();
        List<String> titles = new ArrayList<>();
        // For example, an item labelled 通用优惠券 with columns 3 and color 100 becomes "通用优惠券/3/100".
        for (LayoutConfig item : success.getData()) titles.add(item.getLabel() + "/" + item.getColumns() + "/" + item.getColor());
        return titles;
    }

    private static void start() throws Exception {
        OrderListTest.signIn();
        Screen screen = Screen.launch();
        // The terms button is clicked only when it is shown.
        if (screen.find("button_agree") != null) screen.click("button_agree").waitFor(1000);
    }

    @Test
    public void eachTabListsTheCouponsInItsState() throws Exception {
        start();
        // The unused and used presenters differ only in the fourth argument, 3 versus 1, and are
        // expected to give different lists.
        CouponPresenter unused = new CouponPresenter();
        unused.getCouponsList(1, 10, false, 3, false, null);
        assertEquals(List.of("专业版立减券/3/500", "通用优惠券/3/100"), titles(unused));

        CouponPresenter used = new CouponPresenter();
        used.getCouponsList(1, 10, false, 1, false, null);
        assertEquals(List.of("新店礼券/1/50"), titles(used));
    }

    @Test
    public void choosingForAnOrderOffersTheFittingCouponsNotYetTaken() throws Exception {
        start();
        // One package, id 201 for 12 months, and the fifth argument is true; for it only 通用优惠券 is
        // expected.
        JSONArray packages = new JSONArray().put(new JSONObject().put("package_id", 201).put("package_month", 12));
        CouponPresenter forTraffic = new CouponPresenter();
        forTraffic.getCouponsList(1, 10, false, 3, true, packages);
        assertEquals("a coupon for the professional version doesn't fit a traffic pack",
                List.of("通用优惠券/3/100"), titles(forTraffic));

        CouponEntry taken = new CouponEntry();
        taken.setCouponId("cu_demo02");
        CouponPresenter again = new CouponPresenter();
        // Sets cu_demo02 as already in this presenter's list; for package 101 the expected result
        // then holds only 专业版立减券.
        again.setCouponsList(new ArrayList<>(List.of(taken)));
        again.getCouponsList(1, 10, false, 3, true, new JSONArray().put(new JSONObject().put("package_id", 101).put("package_month", 12)));
        assertEquals(List.of("专业版立减券/3/500"), titles(again));
    }

    /** The shop page's coupons call lists a coupon whose condition has a first line of two characters. */
    @Test
    public void aConditionWithAShortFirstLineIsListed() throws Exception {
        // require_text holds 满减, a newline, then more text, which gives the two-character first
        // line this test is about.
        JsonObject coupon = JsonParser.parseString("{\"app_id\": \"app_demo01\", \"cu_id\": \"cu_demo05\", \"cou_id\": \"cou_cu_demo05\", \"state\": 3, \"is_use\": 0,"
                + " \"receive_at\": \"2024-03-01 10:00:00\", \"invalid_at\": \"2030-12-31\", \"coupon\": {\"id\": \"cp_cu_demo05\", \"activity_id\": \"\","
                + " \"title\": \"短行券\", \"price\": 2000, \"require_price\": 0, \"require_text\": \"满减\\n全部服务可用\", \"valid_at\": \"2024-03-01\","
                + " \"invalid_at\": \"2030-12-31\", \"packages\": []}}").getAsJsonObject();
        List<JsonObject> coupons = StubServer.records("coupons");
        // Inserted first, then removed in finally, so the records list is as before for other
        // tests even if the assertions fail.
        coupons.add(0, coupon);
        try {
            OrderListTest.signIn();
            Screen screen = Screen.launch();
            if (screen.find("button_agree") != null) screen.click("button_agree");
            PurchaseUIApi.INSTANCE.jumpCouponsManage();
            for (int i = 0; i < 50 && screen.find("短行券") == null; i++) screen.waitFor(100);
            assertTrue(screen.text(), screen.find("短行券") != null);
        } finally {
            coupons.remove(coupon);
        }
    }
}
