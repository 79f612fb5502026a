/*
 * Tests the download centre over download records written straight into the download database for
 * the signed-in user. centre signs in through the mine tab, inserts each record under that user's
 * id and opens the centre from 我的下载; record builds one lesson. Lessons that share a column id
 * group under one card, a lesson without a column stands alone, and completeTime 1 puts a record
 * on the finished tab while 0 keeps it on the running one. The tests then cover listing and
 * detail, single and batch delete, playback of video, audio and live replay, and handing a
 * batch-cached lesson to the download engine.
 */
package com.valvoza.merchant.ui.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import androidx.media.MediaBrowserServiceCompat;
import app.account.store.AccountManager;
import app.download.config2.DownloadNavigator;
import com.valvoza.app.sdk.audio.service.AudioService;
import com.valvoza.base.download.XEDownload;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.sdk.download.model.DownloadDatabaseApi;
import com.valvoza.sdk.download.model.DownloadInfo;
import com.valvoza.student.ui.audio.AudioActivity;
import com.valvoza.student.ui.download.api.ExtGoodsInfo;
import com.valvoza.student.ui.download.batch.delete.DownloadBatchDeleteActivity;
import com.valvoza.student.ui.download.center.DownloadCenterActivity;
import com.valvoza.student.ui.download.detail.DownloadDetailActivity;
import com.valvoza.student.ui.download.livereview.DownloadLiveReviewActivity;
import com.valvoza.student.ui.video.VideoPlayActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.IOException;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The mine tab's 我的下载 opens the download centre (CC download-ui) over this device's download records. */
public class MyDownloadsTest extends ServerTest {

    @Test
    public void theCentreListsFinishedAndRunningDownloadsAndAColumnOpensItsDetail() throws Exception {
        // r1 and r2 share column c1, so they form one card titled 专栏甲; r3 has no column, so it
        // becomes its own card titled 单课; r2's completeTime of 0 keeps it off the finished tab.
        Screen screen = centre(record("r1", "c1", 6, "第一课", 1L), record("r2", "c1", 6, "第二课", 0L), record("r3", "", -1, "单课", 1L));

        assertNotNull(screen.text(), screen.find("专栏甲"));
        assertNotNull(screen.text(), screen.find("单课"));
        // r2 shows only on the running tab, which proves the two tabs split records by
        // completeTime.
        screen.click("缓存中").waitFor(300);
        assertNotNull(screen.text(), screen.find("第二课"));

        // Going back to the finished tab before opening the column means the detail below lists
        // only r1.
        screen.click("已缓存").click("专栏甲").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof DownloadDetailActivity);
        assertNotNull(screen.text(), screen.find("第一课"));
        assertNull("a running lesson is not in the detail", screen.find("第二课"));
    }

    @Test
    public void deletingASelectedDownloadDropsItsRecord() throws Exception {
        Screen screen = centre(record("r3", "", -1, "单课", 1L));

        // 管理 turns on selection, the select icon checks the single row, and 删除 removes it.
        screen.click("管理").click("selectIconIv").click("删除").waitFor(500);

        assertNull(screen.text(), screen.find("单课"));
        // runBlocking calls the suspending database query from the test thread; the lambda's
        // second argument is the continuation it passes on.
        List<?> left = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> DownloadDatabaseApi.INSTANCE.queryAllDownloadInfo(AccountManager.INSTANCE.getAccountInfo().getUserId(), c));
        // An empty list also passes; the loop only rules out r3.
        for (Object info : left) assertTrue("r3 is deleted", !((DownloadInfo) info).getResId().equals("r3"));
    }

    @Test
    public void batchDeleteOfACourseRemovesTheCheckedLessonOnly() throws Exception {
        // Type 5 with the title set below to 课程乙 makes both lessons show as one course card
        // instead of the column card 专栏甲 that record would give them.
        DownloadInfo first = record("b1", "k1", 5, "乙一", 1L), second = record("b2", "k1", 5, "乙二", 1L);
        for (DownloadInfo info : new DownloadInfo[] {first, second}) {
            info.setParentId("k1");
            info.setTopParentTitle("课程乙");
        }
        Screen screen = centre(first, second);

        screen.click("课程乙").waitFor(500).click("批量删除").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof DownloadBatchDeleteActivity);
        screen.click("乙一").click("删除").waitFor(500);

        assertNull(screen.text(), screen.find("乙一"));
        assertNotNull(screen.text(), screen.find("乙二"));
        List<?> left = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> DownloadDatabaseApi.INSTANCE.queryAllDownloadInfo(AccountManager.INSTANCE.getAccountInfo().getUserId(), c));
        // secondKept proves b2 survived, so the check does not pass if the delete cleared both
        // lessons.
        boolean secondKept = false;
        for (Object info : left) {
            assertTrue("b1 is deleted", !((DownloadInfo) info).getResId().equals("b1"));
            secondKept |= ((DownloadInfo) info).getResId().equals("b2");
        }
        assertTrue("b2 is kept", secondKept);
    }

    @Test
    public void batchDeleteOfAColumnGroupsByChapterAndRemovesTheCheckedLesson() throws Exception {
        // Both lessons get parent ch1 and the title 丙章, so the column's batch page groups them
        // under that chapter heading.
        DownloadInfo first = record("c1a", "c1", 6, "丙一", 1L), second = record("c1b", "c1", 6, "丙二", 1L);
        for (DownloadInfo info : new DownloadInfo[] {first, second}) {
            info.setParentId("ch1");
            info.setParentTitle("丙章");
        }
        Screen screen = centre(first, second);

        screen.click("专栏甲").waitFor(500).click("批量删除").waitFor(500);
        assertNotNull(screen.text(), screen.find("丙章"));
        screen.click("丙一").click("删除").waitFor(500);

        assertNull(screen.text(), screen.find("丙一"));
        assertNotNull(screen.text(), screen.find("丙二"));
    }

    @Test
    public void tappingASingleLessonPlaysItFromTheCache() throws Exception {
        // r3 keeps record's resType 3 and has no column, so its card is a lone lesson the test
        // taps straight away.
        Screen screen = centre(record("r3", "", -1, "单课", 1L));

        screen.click("单课").waitFor(500);

        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
    }

    @Test
    public void tappingACachedAudioLessonOpensTheAudioPage() throws Exception {
        DownloadInfo audio = record("a1", "", -1, "音频课", 1L);
        // resType 2 replaces record's 3, which sends a tap on this lesson to the audio page.
        audio.setResType(2);
        Screen screen = centre(audio);
        // the test host binds services only to one it is handed: the app's playback service
        Application app = RuntimeEnvironment.getApplication();
        // The binder is taken from a created AudioService answering onBind for the media browser
        // action, and is the one handed back when the app binds to that service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.buildService(AudioService.class).create().get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        screen.click("音频课").waitFor(500);

        assertTrue(screen.text(), screen.top() instanceof AudioActivity);
    }

    @Test
    public void aCachedLiveLessonPlaysInTheReviewPlayerAtAChosenSpeed() throws Exception {
        DownloadInfo live = record("l1", "c1", 6, "直播回放课", 1L);
        // resType 4 inside column c1 makes the lesson a live replay, opened from the column's
        // detail.
        live.setResType(4);
        Screen screen = centre(live);

        screen.click("专栏甲").waitFor(500).click("直播回放课").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof DownloadLiveReviewActivity);
        Player player = ((PlayerView) screen.find("playerView")).getPlayer();
        assertEquals("https://media.example/l1.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());

        screen.click("reviewSpeed").waitFor(300).click("1.5X").waitFor(300);
        // A zero delta works because 1.5 is exact as a float.
        assertEquals(1.5f, player.getPlaybackParameters().speed, 0f);
        assertEquals("1.5X", ((android.widget.TextView) screen.find("reviewSpeed")).getText().toString());
    }

    @Test
    public void theReviewPlayerStopsWhileAnotherPageIsInFrontAndPlaysOnWhenItComesBack() throws Exception {
        DownloadInfo live = record("l1", "c1", 6, "直播回放课", 1L);
        live.setResType(4);
        Screen screen = centre(live);
        screen.click("专栏甲").waitFor(500).click("直播回放课").waitFor(500);
        Player player = ((PlayerView) screen.find("playerView")).getPlayer();
        assertTrue(player.getPlayWhenReady());

        // Opening the centre on top of the review page puts that page behind another one without
        // closing it.
        DownloadNavigator.INSTANCE.openCenter();
        for (int i = 0; i < 50 && !(screen.top() instanceof DownloadCenterActivity); i++) screen.waitFor(100);
        assertFalse("the replay does not play on behind another page", player.getPlayWhenReady());

        // Back closes the centre and brings the same review page, and its player, to the front
        // again.
        screen.back().waitFor(300);
        assertTrue(screen.text(), screen.top() instanceof DownloadLiveReviewActivity);
        assertTrue("the replay plays on when its page is back in front", player.getPlayWhenReady());
    }

    @Test
    public void batchCacheOfAColumnStartsTheCheckedLessonOnceStorageIsAllowed() throws Exception {
        Screen screen = Screen.signIn("13800000001");  // a password sign-in keeps the user id the downloads are kept under
        screen.click("stuLayout").waitFor(1500);
        // The download URLs below are built on the valvoza.server property's base address, and the
        // user id is read only after the sign-in above has stored the account.
        String server = System.getProperty("valvoza.server"), userId = AccountManager.INSTANCE.getAccountInfo().getUserId();
        // Both lessons start unfinished (completeTime 0) in column c1 and differ only in URL, so
        // the engine check can tell which one was handed on.
        DownloadInfo video = record("c_demo02", "c1", 6, "基础视频课", 0L), other = record("c_demo02b", "c1", 6, "基础视频课（线路二）", 0L);
        video.setDownloadUrl(server + "media/video/c_demo02.m3u8");
        other.setDownloadUrl(server + "media/b/video/c_demo02.m3u8");
        video.setFileSuffix(".m3u8");
        other.setFileSuffix(".m3u8");
        // Written directly under the signed-in user id, as centre does, before the centre opens.
        for (DownloadInfo info : new DownloadInfo[] {video, other}) {
            info.setUserId(userId);
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> DownloadDatabaseApi.INSTANCE.insertItem(info, c));
        }
        DownloadNavigator.INSTANCE.openCenter();
        for (int i = 0; i < 50 && !(screen.top() instanceof DownloadCenterActivity); i++) screen.waitFor(100);
        // Opens the batch cache for shop app_demo01, column c1 of type 6, then polls until the
        // second lesson's title is listed.
        DownloadNavigator.INSTANCE.openBatchCache("app_demo01", "c1", 6, new ExtGoodsInfo(), false);
        for (int i = 0; i < 50 && screen.find("基础视频课（线路二）") == null; i++) screen.waitFor(100);

        // Only the first lesson is checked before the action button is pressed.
        screen.click("基础视频课").click("actionTv");
        // Waits until the page has actually asked for a permission, since answering earlier would
        // leave the request unanswered.
        for (int i = 0; i < 50 && shadowOf(screen.top()).getLastRequestedPermission() == null; i++) screen.waitFor(100);
        screen.answerPermissions(true);  // the page asks for storage first

        XEDownload engine = XEDownload.Companion.getInstance();
        // Polls up to 100 × 100 ms for the engine to hold a task for that URL under this user.
        for (int i = 0; i < 100 && engine.getSingleTaskByUrl(video.getDownloadUrl(), userId) == null; i++) screen.waitFor(100);
        assertNotNull("the checked lesson is handed to the download engine", engine.getSingleTaskByUrl(video.getDownloadUrl(), userId));
        assertNull("the unchecked lesson is not", engine.getSingleTaskByUrl(other.getDownloadUrl(), userId));
        // After handing the lesson off, the batch page has closed and the centre is back in front.
        assertTrue(screen.text(), screen.top() instanceof DownloadCenterActivity);
    }

    /**
     * Records are written after the mine tab has signed in, because each takes that account's user
     * id, and before 我的下载 is pressed, so the centre's first load sees them.
     */
    private static Screen centre(DownloadInfo... records) throws IOException, InterruptedException {
        Screen screen = UserNoticeActivityTest.mineTab();
        for (DownloadInfo info : records) {
            info.setUserId(AccountManager.INSTANCE.getAccountInfo().getUserId());
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> DownloadDatabaseApi.INSTANCE.insertItem(info, c));
        }
        screen.click("download").waitFor(500);
        assertTrue(screen.text(), screen.top() instanceof DownloadCenterActivity);
        return screen;
    }

    /** A lesson record; a column's lessons share its id (topParentType 6), a lone lesson has none. */
    private static DownloadInfo record(String resId, String columnId, int columnType, String title, long completeTime) {
        DownloadInfo info = new DownloadInfo();
        info.setResId(resId);
        info.setResTitle(title);
        info.setResType(3);
        // A lone lesson (empty column id) becomes its own top parent, so r3 gets id r3 and title
        // 单課; any column lesson gets the column id and title 专栏甲.
        info.setTopParentId(columnId.isEmpty() ? resId : columnId);
        info.setTopParentType(columnType);
        info.setTopParentTitle(columnId.isEmpty() ? title : "专栏甲");
        // The URL is built from the resource id, so each record's address is unique and
        // predictable for the playback checks.
        info.setDownloadUrl("https://media.example/" + resId + ".mp4");
        info.setMediaSize(1024L);
        // 1 marks the record finished and 0 leaves it running, which decides which tab lists it.
        info.setCompleteTime(completeTime);
        return info;
    }
}
