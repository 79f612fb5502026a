/*
 * Opens each common-UI page through CommonUIApi.INSTANCE and checks what it shows or returns.
 * Every case starts with start(), which passes the privacy terms. The shop-ban cases open the ban
 * page for a user whose phone the page looks up itself. The error and web cases open a page and
 * read it back. The auth cases run the suspend awaitShopFullAuth as a coroutine on the main
 * dispatcher, so the test can keep driving the screen until the AuthResult arrives. fullAuth holds
 * that pattern for the cases where no choice has to be made on screen.
 */
package com.valvoza.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import com.valvoza.app.ui.common.api.CommonUIApi;
import com.valvoza.app.ui.common.api.ShopUserInfo;
import com.valvoza.app.ui.common.api.service.AuthResult;
import com.valvoza.app.ui.common.auth.ShopFullAuthActivity;
import com.valvoza.app.ui.common.error.CommonErrorActivity;
import com.valvoza.app.ui.common.error.ShopBanActivity;
import com.valvoza.app.ui.common.web.general.GeneralWebActivity;
import com.valvoza.app.ui.common.web.valvoza.ValvozaWebActivity;
import com.valvoza.merchant.start.Screen;
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import com.valvoza.merchant.start.ServerTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The common UI component's pages, opened through CommonUIApi as the program calls it. */
public class CommonUIComponentTest extends ServerTest {
    @Test
    public void shopBanShowsTheBannedUserWithTheBoundPhoneFromTheServer() {
        Screen screen = start();
        // The phone is left empty here, so the bound phone shown later must come from the lookup
        // for cu_demo01.
        CommonUIApi.INSTANCE.showShopBan(new ShopUserInfo("app_demo01", "", "学员甲", "", "cu_demo01"));
        screen.waitFor(300);
        // Polls in up to 30 rounds of waitFor(100) until the looked-up phone appears.
        for (int i = 0; i < 30 && screen.find("绑定手机号: 13900000001") == null; i++) screen.waitFor(100);

        assertTrue(screen.text(), screen.top() instanceof ShopBanActivity);
        assertNotNull(screen.text(), screen.find("昵称: 学员甲"));
        assertNotNull(screen.text(), screen.find("用户ID: cu_demo01"));

        screen.click("stvCopy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button joins the nickname, phone and user ID lines with "\n", in that order.
        assertEquals("昵称: 学员甲\n绑定手机号: 13900000001\n用户ID: cu_demo01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFailedPhoneLookupShowsTheErrorAndLeavesTheFieldsUnset() {
        Screen screen = start();
        // Clears earlier toasts, so the toast found below comes from this lookup.
        ShadowToast.reset();
        CommonUIApi.INSTANCE.showShopBan(new ShopUserInfo("app_demo01", "", "无名", "", "cu_nobody"));
        screen.settle();
        for (int i = 0; i < 30 && ShadowToast.getLatestToast() == null; i++) screen.waitFor(100);

        assertTrue(screen.text(), screen.top() instanceof ShopBanActivity);
        assertNotNull(ShadowToast.getLatestToast());
        // On a failed lookup no field is filled in, so even the user ID line that the page got as
        // input is missing.
        assertNull(screen.text(), screen.find("用户ID: cu_nobody"));
    }

    @Test
    public void commonErrorPageClosesFromItsBackButton() {
        Screen screen = start();
        CommonUIApi.INSTANCE.showCommonError();
        screen.settle();
        assertTrue(screen.text(), screen.top() instanceof CommonErrorActivity);

        screen.click("title_bar_left");
        // Only checks that the error page is no longer on top after the back button is clicked.
        assertTrue(screen.text(), !(screen.top() instanceof CommonErrorActivity));
    }

    @Test
    public void generalWebServiceOpensThePageOnTheUrl() {
        Screen screen = start();
        CommonUIApi.INSTANCE.getGeneralWeb().open(screen.top(), "https://shop.example/page");
        screen.settle();

        assertTrue(screen.text(), screen.top() instanceof GeneralWebActivity);
        WebView web = screen.top().findViewById(R.id.web_view);
        // The shadow WebView records the last URL the page loaded.
        assertEquals("https://shop.example/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void valvozaWebServiceOpensTheWebContainerOnTheUrl() {
        Screen screen = start();
        CommonUIApi.INSTANCE.getValvozaWeb().open(screen.top(), "https://shop.example/h5");
        screen.settle();

        assertTrue(screen.text(), screen.top() instanceof ValvozaWebActivity);
        android.view.ViewGroup parent = screen.top().findViewById(R.id.web_view_parent);
        // The container puts its WebView, of the com.tencent.smtt.sdk type, as the first child of
        // web_view_parent.
        assertEquals("https://shop.example/h5", ((com.tencent.smtt.sdk.WebView) parent.getChildAt(0)).getUrl());
    }

    @Test
    public void shopFullAuthOfAShopUserAnswersItAndOpensTheShop() {
        Screen screen = start();
        AuthResult result = fullAuth(screen, "cu_demo01");

        // The result names the shop and the shop user that was asked for, with a null third field.
        assertEquals(new AuthResult("app_demo01", "cu_demo01", null), result);
        // After answering, the flow opens the shop's main page; fullAuth waits 600 more so that
        // page is on top.
        assertTrue(screen.text(), screen.top() instanceof com.valvoza.student.ui.shopmain.ShopMainActivity);
    }

    @Test
    public void aBlacklistedShopUserFallsBackToTheShopUserOfThePhone() {
        Screen screen = start();
        // cu_demo03 is asked for, but the answer is cu_demo01, the shop user that goes with the
        // phone 13900000001.
        assertEquals(new AuthResult("app_demo01", "cu_demo01", null), fullAuth(screen, "cu_demo03"));
    }

    @Test
    public void aPersonWithAPhoneAndAWeChatShopUserDeclinesTheMergeAndPicksOne() {
        Screen screen = start();
        // Unlike in fullAuth, a union id is given here, which leads to the merge question and the
        // choice of user.
        ShopMiddleItemInfo shop = new ShopMiddleItemInfo("app_demo01", true, "演示店铺", "", "wx_union_demo", "13900000001", 0, 0, 0, false);
        // Started on the main dispatcher and not awaited, so the test thread stays free to click
        // through the dialogs.
        Deferred<AuthResult> auth = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> CommonUIApi.INSTANCE.awaitShopFullAuth(screen.top(), shop, null, continuation));
        screen.settle();
        // Polls in up to 40 rounds of waitFor(100) until the choice between shop users shows 学员乙.
        for (int i = 0; i < 40 && screen.find("学员乙") == null; i++) screen.waitFor(100);

        screen.click("暂不合并");
        screen.click("学员乙");
        for (int i = 0; i < 40 && !auth.isCompleted(); i++) screen.waitFor(100);
        // Declining the merge and picking 学员乙 yields cu_demo02.
        assertEquals(new AuthResult("app_demo01", "cu_demo02", null), auth.getCompleted());
    }

    /** Full shop auth as the program asks for it (CC common-ui jumpToShopFullAuth), for the shop user cUserId. */
    private static AuthResult fullAuth(Screen screen, String cUserId) {
        // The union id is null, so no merge question comes up, and the flow can finish with no
        // clicks.
        ShopMiddleItemInfo shop = new ShopMiddleItemInfo("app_demo01", true, "演示店铺", "", null, "13900000001", 0, 0, 0, false);
        Deferred<AuthResult> auth = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> CommonUIApi.INSTANCE.awaitShopFullAuth(screen.top(), shop, cUserId, continuation));
        screen.settle();
        // Polls in up to 40 rounds of waitFor(100) for the coroutine to finish. The asserts after
        // it fail if it has not finished or if it threw, and show the exception.
        for (int i = 0; i < 40 && !auth.isCompleted(); i++) screen.waitFor(100);
        assertTrue(auth.isCompleted());
        assertNull(String.valueOf(auth.getCompletionExceptionOrNull()), auth.getCompletionExceptionOrNull());
        // Gives any page opened after the answer time to come up before the caller looks at the
        // top page.
        screen.waitFor(600);
        return auth.getCompleted();
    }

    /** The program's start, past the privacy terms. */
    static Screen start() {
        // Package-private, so the other tests in this package can use it too.
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        return screen.waitFor(300);
    }
}
