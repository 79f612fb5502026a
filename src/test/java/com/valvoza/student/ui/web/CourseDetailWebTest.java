/*
 * Runs the course detail web component on a bare FragmentActivity with no server. The API loads
 * rich text into a WebView, and the WebView's client decides which links leave the page. Each test
 * gets a freshly set-up activity whose content is the WebView, plus a detached FrameLayout as the
 * video wrapper, and the activity is destroyed afterwards. Link handling is checked through the
 * intents the activity starts, and the component's CC calls through their results.
 */
package com.valvoza.student.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.valvoza.student.ui.web.api.CourseDetailWebApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Course rich text through the "course-detail-web-ui" component, its links routed by the course link rules. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailWebTest {
    /**
     * Rebuilt by views before each test and torn down by close after it.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private FrameLayout videoWrap;
    private WebView webView;

    @Before
    public void views() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        videoWrap = new FrameLayout(activity);
        webView = new WebView(activity);
        // Puts the WebView in the activity so it is attached, while videoWrap stays unattached.
        activity.setContentView(webView);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void richTextLoadsAndLinksFollowTheCourseLinkRules() {
        CourseDetailWebApi.INSTANCE.loadContent(videoWrap, webView, "<p>第一讲：课程介绍</p>");
        // Runs pending main-looper work so the load has happened before its data is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>第一讲：课程介绍</p>"));

        // An ordinary web link is taken over (true) and started as an activity whose intent data
        // is the same URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/a/1"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://news.example/a/1", opened.getDataString());

        // a course host whose first label is no app id falls back to the web; a link with no host opens nothing
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.coursehub.example/detail/video/v1");
        assertEquals("https://www.coursehub.example/detail/video/v1", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "detail/video/v1");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A link to a shop's course site with no path (its home) opens nothing, and the page goes on. */
    @Test
    public void aCourseSiteLinkWithNoPathOpensNothing() {
        CourseDetailWebApi.INSTANCE.loadContent(videoWrap, webView, "<p>店铺首页</p>");
        ShadowLooper.idleMainLooper();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://app42.coursehub.example");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheHeightCheckTheAnswerWaitsForTheLoadedPage() {
        // A one-element array lets the callback lambda store the asynchronous result.
        CCResult[] got = {null};
        CC.obtainBuilder("course-detail-web-ui").setActionName("initCourseDetailsWebView")
                .addParam("videoWrap", videoWrap).addParam("webView", webView).addParam("orgContent", "<p>短</p>")
                .addParam("hideSubLayoutCallback", true).build().callAsync((cc, result) -> got[0] = result);
        ShadowLooper.idleMainLooper();
        // With hideSubLayoutCallback set, the answer waits for the page to finish, so it is still
        // null here.
        assertNull(got[0]);

        // Finishing the page releases the answer: a success whose unkeyed data is FALSE for this
        // short content.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        ShadowLooper.idleMainLooper();
        assertTrue(got[0].isSuccess());
        assertEquals(Boolean.FALSE, got[0].getDataItemWithNoKey());
    }

    @Test
    public void missingWebViewFailsTheCallAndAnUnknownActionIsNotHandled() {
        // Without the webView parameter the call returns a failed result.
        CCResult failed = CC.obtainBuilder("course-detail-web-ui").setActionName("initCourseDetailsWebView")
                .addParam("videoWrap", videoWrap).build().call();
        assertFalse(failed.isSuccess());

        // An action the component does not know, such as reload, also gives a failed result.
        CCResult unknown = CC.obtainBuilder("course-detail-web-ui").setActionName("reload").build().call();
        assertFalse(unknown.isSuccess());
    }
}
