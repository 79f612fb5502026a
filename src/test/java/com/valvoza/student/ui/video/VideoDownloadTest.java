/*
 * Drives the video page's download flow end to end against the test server and checks the download
 * database. openVideo resets the cached lines and the stored record for c_demo02, signs in as a
 * student and opens the video. startDownload then goes through the more menu, the download icon,
 * the mobile-data prompt and the storage permission request, and leaves the permission answer to
 * each test. The tests then poll the database through records. The remaining tests cover the
 * playlist segment URL converter, a video that is already downloaded, and set equality of
 * SimplifyVideoData.
 */
package com.valvoza.student.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.account.store.AccountManager;
import app.download.VodTsUrlConverter;
import com.valvoza.app.sdk.core.service.CloudManager;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.sdk.download.model.DownloadDatabaseApi;
import com.valvoza.sdk.download.model.DownloadInfo;
import com.valvoza.student.ui.download.center.DownloadCenterActivity;
import com.valvoza.student.ui.video.api.VideoApi;
import com.valvoza.student.ui.video.api.model.ResourceInfo;
import com.valvoza.student.ui.video.api.model.SimplifyVideoData;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Collections;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

/** The video page's 更多 → the download icon → 开始下载 → the storage prompt puts the playing video, on its playing line, into the user's downloads, where it ends 已缓存. */
public class VideoDownloadTest extends ServerTest {
    /**
     * Every download test starts here, so the stored state is the same whichever test runs first:
     * the lines for c_demo02 are dropped from the cache, the default shop is set, and the user's
     * record of c_demo02 is deleted before the page opens.
     */
    private static Screen openVideo() throws InterruptedException {
        // utilcodex learns the Application from its manifest provider, which Robolectric does not start: its dialogs find the top screen through it
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        CloudManager.INSTANCE.removeCloudInfos("c_demo02");
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.signIn("13800000001");
        screen.click("stuLayout").waitFor(1500);
        String userId = AccountManager.INSTANCE.getAccountInfo().getUserId();  // the class's tests share the download records
        // deleteItem is a suspend function, and runBlocking with the empty context runs it on this
        // thread and waits for it, so the record is gone before the video opens.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> DownloadDatabaseApi.INSTANCE.deleteItem(userId, "c_demo02", c));
        // Opens the video through the video API by resource id c_demo02 in app app_demo01, with
        // every other argument left empty, zero or false.
        VideoApi.INSTANCE.open(new ResourceInfo(false, "app_demo01", null, null, "c_demo02", null, null, null, null, null,
                0, 0, new java.util.ArrayList<>(), null, false, null, "desc", false, false, false, ""));
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);
        return screen;
    }

    /**
     * Returns the user's stored download records for c_demo02; the cast is needed because
     * runBlocking returns Object.
     */
    private static List<?> records(String userId) throws InterruptedException {
        return (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> DownloadDatabaseApi.INSTANCE.queryDownloadInfoByResId(userId, "c_demo02", c));
    }

    /**
     * Returns with the storage permission request still pending, so each test can grant or refuse
     * it through answerPermissions.
     */
    private static Screen startDownload() throws InterruptedException {
        Screen screen = openVideo();
        screen.click("更多").waitFor(500);
        screen.click("dialog_action_download_icon").waitFor(500);
        screen.click("beginDownload");
        // Polls up to 5 s for the mobile-data prompt, since clicking before it exists would miss
        // it.
        for (int i = 0; i < 50 && screen.find("继续下载") == null; i++) screen.waitFor(100);
        screen.click("继续下载");  // the test host's network is mobile data
        // Polls up to 5 s until the top activity has requested a permission, which is the storage
        // prompt the caller answers.
        for (int i = 0; i < 50 && shadowOf(screen.top()).getLastRequestedPermission() == null; i++) screen.waitFor(100);
        return screen;
    }

    @Test
    public void downloadFromMoreOptionsAddsThePlayingVideoAndCompletesIt() throws Exception {
        Screen screen = startDownload().answerPermissions(true);  // the download asks for storage

        String userId = AccountManager.INSTANCE.getAccountInfo().getUserId();
        List<?> found = records(userId);
        // The record appears only some time after the grant, so the query is repeated every 100
        // ms, up to 50 times.
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            screen.waitFor(100);
            found = records(userId);
        }
        assertEquals(screen.text(), 1, found.size());
        // The record's URL is the line that the play test shows playing first, so the download
        // follows the playing line.
        assertEquals(System.getProperty("valvoza.server") + "media/video/c_demo02.m3u8", ((DownloadInfo) found.get(0)).getDownloadUrl());
        // Up to 600 polls of 100 ms, about one minute, for the download to finish; a complete time
        // of 0 means unfinished, and found is queried again on each pass so the check sees the
        // latest record.
        for (int i = 0; i < 600 && ((DownloadInfo) found.get(0)).getCompleteTime() == 0L; i++) {
            screen.waitFor(100);
            found = records(userId);
        }
        assertTrue("the download's record gets its completion time", ((DownloadInfo) found.get(0)).getCompleteTime() > 0L);
    }

    @Test
    public void aPlaylistsRelativeSegmentIsFetchedBesideThePlaylist() {
        String server = System.getProperty("valvoza.server");
        // A bare segment name is resolved against the playlist's directory:
        // media/video/c_demo02.m3u8 with c_demo02_0.ts gives media/video/c_demo02_0.ts on the same
        // server.
        assertEquals(Collections.singletonList(server + "media/video/c_demo02_0.ts"),
                new VodTsUrlConverter().convert(server + "media/video/c_demo02.m3u8", Collections.singletonList("c_demo02_0.ts")));
    }

    @Test
    public void aRefusedStoragePromptSaysSoAndStartsNothing() throws Exception {
        // Refusing must show the no-write-permission message and leave no record behind.
        Screen screen = startDownload().answerPermissions(false).waitFor(500);

        assertTrue(screen.text(), screen.text().contains("没有文件写入权限，无法下载文件"));
        assertTrue(screen.text(), records(AccountManager.INSTANCE.getAccountInfo().getUserId()).isEmpty());
    }

    @Test
    public void anAlreadyDownloadedVideosIconOpensTheDownloadCentre() throws Exception {
        Screen screen = openVideo();
        // Inserts a finished record for the playing video directly; its nonzero complete time
        // marks it as downloaded before the icon is tapped.
        DownloadInfo done = new DownloadInfo();
        done.setUserId(AccountManager.INSTANCE.getAccountInfo().getUserId());
        done.setResId("c_demo02");
        done.setResTitle("基础视频课");
        done.setResType(3);
        done.setDownloadUrl(System.getProperty("valvoza.server") + "media/video/c_demo02.m3u8");
        done.setCompleteTime(1L);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> DownloadDatabaseApi.INSTANCE.insertItem(done, c));

        screen.click("更多").waitFor(1000);
        screen.click("dialog_action_download_icon").waitFor(1000);

        assertNull(screen.text(), screen.find("beginDownload"));
        assertTrue(screen.text(), screen.top() instanceof DownloadCenterActivity);
    }

    /** Two records of one video (the same ids), one with a newer title and line, are one entry of a set. */
    @Test
    public void twoRecordsOfOneVideoAreOneEntryOfASet() {
        assertEquals(1, new HashSet<>(Arrays.asList(video("基础视频课", "a.m3u8"), video("基础视频课（新）", "b.m3u8"))).size());
    }

    /**
     * Uses fixed ids (u_1, c_demo02, app_demo01, p_1), so only the title and URL vary between
     * calls.
     */
    private static SimplifyVideoData video(String title, String url) {
        return new SimplifyVideoData("u_1", "c_demo02", title, "", url, null, "app_demo01", "app_demo01", "p_1", null, null, "p_1", 0, "",
                null, null, false, false, "", 0, "");
    }
}
