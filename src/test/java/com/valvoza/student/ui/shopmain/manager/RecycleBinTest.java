/*
 * Puts a course or a shop into the student's removed state, opens the recycle bin through the
 * shop-main UI API, and checks the listing and the recovery. In the course case, a raw HTTP call
 * removes the subscription on the server before the app signs in. In the shop case, the
 * presenter's suspend call removes the shop, run inside a blocking coroutine. Both cases watch the
 * bin's count label change from 1 to 0 after recovery. The shop case also checks that the removed
 * shop is left out of the picker and listed there again afterwards.
 */
package com.valvoza.student.ui.shopmain.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.student.ui.shopmain.ShopSelHomeActivity;
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi;
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter;
import com.valvoza.merchant.start.ServerTest;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import stubserver.StubServer;

/** The recycle bin (CC shopmain-ui jumpRecycleBin, as the help page and the mine tab's 回收站 row send it) lists a course or a shop the student removed; 恢复 puts it back. */
public class RecycleBinTest extends ServerTest {
    @Test
    public void removedCourseIsListedAndRecovered() throws IOException {
        // Logs in through the base class only to get a token for the direct HTTP call below.
        String token = login("demo1234").getAsJsonObject("data").get("token").getAsString();
        // Cancels the subscription to c_demo03 on the server side, so the course is already in the
        // bin when the app first queries it.
        post("app/sub/xe.subscribe.cancel/1.0.0", "{\"token\":\"" + token + "\",\"app_id\":\"app_demo01\",\"resource_id\":\"c_demo03\"}");
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);

        ShopMainUIApi.INSTANCE.openRecycleBin(true);  // the help page's 前往 link
        screen.waitFor(1000);
        assertTrue(screen.text(), screen.top() instanceof RecycleBinActivity);
        // The removed course's title appearing is the sign that the bin has loaded.
        for (int i = 0; i < 50 && screen.find("直播答疑") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("课程 1"));
        // The poll after this tap waits for the course title to disappear from the list.
        screen.click("tvCourseDetail");
        for (int i = 0; i < 50 && screen.find("直播答疑") != null; i++) screen.waitFor(200);
        assertNull(screen.text(), screen.find("直播答疑"));
        // The count label drops from 1 to 0 once the only removed course is recovered.
        assertNotNull(screen.text(), screen.find("课程 0"));
    }

    @Test
    public void aRemovedShopLeavesThePickerUntilRecovered() throws Exception {
        Screen screen = Screen.signIn("13800000001");
        // runBlocking drives the presenter's suspending operateShop on this thread, passing the
        // continuation as its last argument, and returns the operation's result.
        Object removed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new ShopPresenter().operateShop("remove", "app_demo01", c));  // the picker's 从列表移除
        // The boxed result must equal true.
        assertEquals(true, removed);
        screen.click("stuLayout");  // the picker asks for the student's shops, then the bin for the removed ones
        ShopMainUIApi.INSTANCE.openRecycleBin(false);
        // Waits for the shop count label, then checks that the removed shop is listed by name.
        for (int i = 0; i < 50 && screen.find("店铺 1") == null; i++) screen.waitFor(200);
        assertNotNull(screen.text(), screen.find("演示网校"));
        // Going back from the bin lands on the screen behind it, where the removed shop must not
        // appear.
        screen.back();
        assertNull("the picker and the student main leave the removed shop out: " + screen.text(), screen.find("演示网校"));

        ShopMainUIApi.INSTANCE.openRecycleBin(false);
        for (int i = 0; i < 50 && screen.find("恢复") == null; i++) screen.waitFor(200);
        // After the tap, the poll waits for the count label to fall to 0.
        screen.click("恢复");
        for (int i = 0; i < 50 && screen.find("店铺 0") == null; i++) screen.waitFor(200);
        // A new picker instance is opened, so its shop list is loaded again after the recovery.
        Screen picker = Screen.open(ShopSelHomeActivity.class);  // the picker, opened again
        for (int i = 0; i < 50 && picker.find("演示网校") == null; i++) picker.waitFor(200);
        assertNotNull(picker.text(), picker.find("演示网校"));
    }

    /**
     * Sends a JSON POST to the server address held in the StubServer system property. The path is
     * appended as is, so the property value must end with a slash.
     */
    private static void post(String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(StubServer.PROPERTY) + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response is what sends the request. On an error status, getInputStream
        // throws an IOException, which fails the test.
        http.getInputStream().close();
    }
}
