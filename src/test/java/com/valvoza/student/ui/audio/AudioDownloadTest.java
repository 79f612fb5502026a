package com.valvoza.student.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.account.store.AccountManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.sdk.download.model.DownloadDatabaseApi;
import com.valvoza.sdk.download.model.DownloadInfo;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

/** H2/H3: the audio page's more menu downloads the audio: past the mobile-data prompt and the storage prompt it is in the downloads. */
public class AudioDownloadTest extends ServerTest {
    @Test
    public void theMoreMenusDownloadAddsTheAudioToTheDownloads() throws Exception {
        Screen screen = AudioCourseTest.openTheAudioCourse("c_demo08");
        for (int i = 0; i < 50 && screen.find("title_bar_more_options") == null; i++) screen.waitFor(200);
        screen.click("title_bar_more_options").waitFor(500).click("dialog_action_download_icon").waitFor(1000).click("继续下载");
        for (int i = 0; i < 50 && shadowOf(screen.top()).getLastRequestedPermission() == null; i++) screen.waitFor(100);
        screen.answerPermissions(true).waitFor(1500);  // the download asks for storage

        List<?> records = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> DownloadDatabaseApi.INSTANCE.queryAllDownloadInfo(AccountManager.INSTANCE.getAccountInfo().getUserId(), c));
        assertEquals(screen.text(), 1, records.size());
        assertEquals("c_demo08", ((DownloadInfo) records.get(0)).getResId());
    }
}
