/*
 * Checks the red-packet flow against the seeded server. A blocking receive first claims a share of
 * packet rp_demo01 for the teacher account. RedpackPresenter's detail fetch is then expected to
 * report one waiting event and to deliver a record list holding that claim. The receive must come
 * first, because the single record and its money of 500 checked at the end are the ones it
 * produced.
 */
package com.valvoza.teacher.ui.galmenix.redpack.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.redpack.data.RedpackSimpleData;
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixRedpackApi;
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevListResponse;
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixRedpackRevResponse;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Red packets: a viewer's receive goes to the server, and the presenter's detail shows who got what. */
public class RedpackPresenterTest extends ServerTest {

    @Test
    public void detailShowsTheReceivedShare() throws Exception {
        Screen screen = Screen.launch();
        // The consent button is tapped only when it is on screen, so the test runs whether or not
        // the dialog shows.
        if (screen.find("button_agree") != null) screen.click("button_agree").waitFor(300);
        GalmeNixRedpackApi api = new GalmeNixRedpackApi();
        // runBlocking runs the suspend call on the test thread, so the receive has finished before
        // its money is read; the lambda passes the continuation on to revRedpack.
        GalmeNixRedpackRevResponse received = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.revRedpack("app_demo01", "l_demo01", "u_teacher01", "rp_demo01", "rpo_demo01", cont));
        assertEquals(Integer.valueOf(500), received.getPayload().getMoney());

        List<String> events = new ArrayList<>();
        // A one-slot array lets the anonymous callback store its result where the test can read
        // it, since a captured local must be effectively final.
        GalmeNixRedpackRevListResponse.RecordData[] loaded = new GalmeNixRedpackRevListResponse.RecordData[1];
        new RedpackPresenter("redpack", "https://h5.example/redpack").fetchRedpackDetail(
                new RedpackSimpleData("rp_demo01", "app_demo01", "l_demo01"), new RedpackPresenter.Callback() {
                    @Override public void onWaiting() { events.add("waiting"); }
                    @Override public void onDataLoaded(GalmeNixRedpackRevListResponse.RecordData resData) { loaded[0] = resData; }
                });
        // The fetch answers asynchronously. Each pass idles the main looper so posted callbacks
        // run, then sleeps 10 ms, and the loop gives up after 200 passes if no data has arrived.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // Exactly one waiting event is expected; none, or a repeated one, fails here.
        assertEquals(List.of("waiting"), events);
        assertNotNull(loaded[0]);
        assertEquals(1, loaded[0].getRecordList().size());
        GalmeNixRedpackRevListResponse.Record record = loaded[0].getRecordList().get(0);
        assertEquals("演示讲师", record.getWxNickname());
        assertEquals(Integer.valueOf(500), record.getMoney());
        // The send info counts 2 shares, although the record list holds only the one received
        // above.
        assertTrue(loaded[0].getSendInfo().getNum() == 2);
    }
}
