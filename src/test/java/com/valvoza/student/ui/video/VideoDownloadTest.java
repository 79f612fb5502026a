package com.valvoza.student.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.account.store.AccountManager;
import com.valvoza.app.sdk.core.service.CloudManager;
import com.valvoza.merchant.core.account.shop.UserShopManager;
import com.valvoza.merchant.start.Screen;
import com.valvoza.merchant.start.ServerTest;
import com.valvoza.sdk.download.model.DownloadDatabaseApi;
import com.valvoza.sdk.download.model.DownloadInfo;
import com.valvoza.student.ui.video.api.VideoApi;
import com.valvoza.student.ui.video.api.model.ResourceInfo;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

/** H1/H3: the video page's 更多 → the download icon → 开始下载 puts the playing video, on its playing line, into the user's downloads. */
public class VideoDownloadTest extends ServerTest {
    @Test
    public void downloadFromMoreOptionsAddsThePlayingVideo() throws Exception {
        CloudManager.INSTANCE.removeCloudInfos("c_demo02");
        UserShopManager.INSTANCE.updateDefaultShop("演示网校", "app_demo01", "", "");
        Screen screen = Screen.launch();
        if (screen.find("button_agree") != null) screen.click("button_agree");
        screen.waitFor(1500);
        screen.click("loginSplashProtocol").click("phone").waitFor(500).click("密码登录").waitFor(500);
        screen.type("phoneInput", "13800000001").type("codeInput", "demo1234").click("login").waitFor(1500);
        screen.click("stuLayout").waitFor(1500);
        VideoApi.INSTANCE.open(new ResourceInfo(false, "app_demo01", null, null, "c_demo02", null, null, null, null, null,
                0, 0, new java.util.ArrayList<>(), null, false, null, "desc", false, false, false, ""));
        screen.waitFor(1500);
        assertTrue(screen.text(), screen.top() instanceof VideoPlayActivity);

        screen.click("更多").waitFor(500);
        screen.click("dialog_action_download_icon").waitFor(500);
        screen.click("beginDownload").waitFor(1000);
        screen.click("继续下载");  // the test host's network is mobile data

        String userId = AccountManager.INSTANCE.getAccountInfo().getUserId();
        List<?> records = null;
        for (int i = 0; i < 50 && (records == null || records.isEmpty()); i++) {
            screen.waitFor(100);
            records = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> DownloadDatabaseApi.INSTANCE.queryDownloadInfoByResId(userId, "c_demo02", c));
        }
        assertEquals(screen.text(), 1, records.size());
        assertEquals("https://media.example/video/c_demo02.m3u8", ((DownloadInfo) records.get(0)).getDownloadUrl());
    }
}
