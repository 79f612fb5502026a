/*
 * Side-drawer help panel that hosts a help web page inside a parent DrawerLayout. setClassInfo
 * takes the parent drawer and locks the end drawer closed, so only code opens it. It also wires
 * the JS close callback, a drawer listener and a page listener, and sets the width to two thirds
 * of the screen. Opening the drawer loads a help URL built from the join info. Closing it blanks
 * the page, records the close time and hides the keyboard. helpClick toggles the drawer; after the
 * first click, it toggles only if at least 5 seconds have passed since the last close. A
 * soft-keyboard listener slides the web view up and down.
 */
package com.cytato.liveui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.softkeyboard.InputUtil;
import com.cytato.commonutils.softkeyboard.SoftKeyBoardListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.ui.webview.javascript.HelpViewJsListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 求助侧滑菜单view
 */
public class HelpView extends FrameLayout {

    public static final String TAG = HelpView.class.getSimpleName();
    /**
     * Length of the keyboard slide animations, in milliseconds.
     */
    public final long ANIM_DURATION = 100;
    @BindView(R2.id.web_view_help)
    public WcrWebView webViewHelp;

    @BindView(R2.id.btn_retry)
    public Button btnRetry;
    @BindView(R2.id.rl_no_network)
    public RelativeLayout rlNoNetwork;

    public DrawerLayout mDrawerLayout;
    public WcrClassJoinInfo mJoinInfo;
    public WcrWebViewListener webViewListener;
    /**
     * Number of page load errors so far. onPageFinished compares it with errorIndex to tell
     * whether the page that just finished had an error.
     */
    public int errorCount = 0;
    /**
     * Value of errorCount already handled at the previous page finish.
     */
    public int errorIndex = 0;
    public int mRetryCount = 0;
    /**
     * Time of the last drawer close, in seconds. It stays 0 until the first close.
     */
    public long timer = 0;
    /**
     * Number of helpClick calls; the throttle applies from the second call on.
     */
    public int count = 0;
    public long timeDifference = 0;

    public HelpViewJsListener mJsListener;

    public HelpView(@NonNull Context context) {
        super(context);
        init();
    }

    public HelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化help view
     */
    private void init() {
        inflate(getContext(), R.layout.liveui_partial_help_view, this);
        ButterKnife.bind(this);
        setKeyboardListener();
    }

    public int softKeyBoardHeight = 0;

    /**
     * 打开关闭help view
     */
    public void helpClick() {
        if (mDrawerLayout == null)
            return;

        // The first click always toggles, whatever the time.
        count++;
        if (count == 1) {
            if (mDrawerLayout.isDrawerOpen(this)) {
                mDrawerLayout.closeDrawer(this);
            } else {
                mDrawerLayout.openDrawer(this);
            }
        } else {
            // Seconds since the last close. If the drawer was closed at 100 s and the click comes
            // at 103 s, the difference is 3, so a toast is shown and nothing toggles. While timer
            // is still 0, the difference is large and the click goes through.
            timeDifference = (System.currentTimeMillis() / 1000) - timer;
            if (timeDifference < 5) {
                ToastUtils.show(getContext(), "求助过于频繁，请稍后重试");
            } else {
                if (mDrawerLayout.isDrawerOpen(this)) {
                    mDrawerLayout.closeDrawer(this);
                } else {
                    mDrawerLayout.openDrawer(this);
                }
            }

        }

    }

    public void close() {
        if (mDrawerLayout == null)
            return;

        // Closes whichever drawer sits at the end edge, while helpClick targets this view
        // directly.
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * 监听屏幕键盘的弹出和隐藏
     */
    private void setKeyboardListener() {
        // The context is cast to Activity, so this view must be inflated with an Activity context.
        // The listener is removed on drawer close and registered again on open.
        SoftKeyBoardListener.setListener((Activity) getContext(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                goDown(webViewHelp, height);
                softKeyBoardHeight = 0;
            }

            @Override
            public void keyBoardShow(int height) {
                softKeyBoardHeight = height;
                goUp(webViewHelp, height);
            }
        });
    }

    /**
     * 当软键盘弹出时，改变布局
     */
    private void goUp(View view, int offset) {
        if (view != null && 0 < offset) {
            // Moves the view up by the keyboard height minus 150 px. For example, an 800 px
            // keyboard gives -650. An offset of 150 or less gives no shift, or a downward one.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, -(offset - 150));
            anim.setDuration(ANIM_DURATION);
            anim.start();
        }
    }

    /**
     * 当软键盘收回时，改变布局
     */
    private void goDown(View view, int offset) {
        if (view != null && 0 < offset) {
            // Runs the goUp animation in reverse, back to 0. On drawer close it receives the saved
            // softKeyBoardHeight, and 0 there skips the animation.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", -(offset - 150), 0);
            anim.setDuration(ANIM_DURATION);
            anim.start();
        }
    }

    /**
     * 设置宽度为屏幕宽度的2/3
     */
    private void setSize() {
        // Posted to the view's queue, so it runs later on the UI thread. A 1080 px screen gives a
        // width of 720.
        post(() -> {
            int width = DisplayUtils.getScreenWidth(getContext());
            width = width * 2 / 3;

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.width = width;
            }

            setLayoutParams(params);

            requestLayout();
        });
    }

    /**
     * Must be called after this view has been added to a DrawerLayout, because the parent is cast
     * directly. setLisener does nothing if the parent is null.
     */
    public void setClassInfo(WcrClassJoinInfo classJoinInfo) {
        this.mJoinInfo = classJoinInfo;
        mDrawerLayout = (DrawerLayout) getParent();
        setLisener();
        setSize();
    }

    public boolean helpViewOpen() {
        return mDrawerLayout == null ? false : mDrawerLayout.isDrawerOpen(Gravity.END);
    }

    private void setLisener() {
        if (mDrawerLayout == null)
            return;

        // Locked closed means the user cannot swipe the drawer open, but openDrawer from code
        // still works.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        mJsListener = new HelpViewJsListener(webViewHelp);
        // Lets the help page close the drawer through the JS listener.
        mJsListener.setCallBack(() -> mDrawerLayout.closeDrawer(HelpView.this));

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@NonNull View drawerView) {
                // The URL is loaded on every open, and the keyboard listener is registered again
                // because close removes it.
                loadHelpView(mJoinInfo);
                setKeyboardListener();
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@NonNull View drawerView) {
                rlNoNetwork.setVisibility(View.GONE);
                // Blanks the page on close, so the next open starts with a fresh load.
                SensorsDataAutoTrackHelper.loadUrl(webViewHelp,"about:blank");

                // Close time in seconds; helpClick uses it for the 5-second throttle.
                timer = System.currentTimeMillis() / 1000;
                if (mDrawerLayout != null) {
                    InputUtil.hideKeyboard((Activity) getContext(), mDrawerLayout);
                    goDown(webViewHelp, softKeyBoardHeight);
                }
                SoftKeyBoardListener.removeListener();
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        if (webViewListener == null) {
            webViewListener = new WcrWebViewListener();
        }
        webViewHelp.addWebViewListener(webViewListener);
    }

    public class WcrWebViewListener extends WcrWebView.SimpleListener {
        private WcrWebViewListener() {
        }

        @Override
        public void onPageError(String url, int errorCode, String description) {
            super.onPageError(url, errorCode, description);
            errorCount++;
            rlNoNetwork.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);

            // Example: one error raises errorCount to 1 while errorIndex is 0, so the no-network
            // layout stays shown and errorIndex becomes 1. The next finish without an error finds
            // the two equal and hides the layout.
            if (errorCount == errorIndex) {
                rlNoNetwork.setVisibility(View.GONE);
            } else {
                errorIndex = errorCount;
                rlNoNetwork.setVisibility(View.VISIBLE);
            }

            if (webViewHelp != null) {
                // Clears the WebView cache, including disk files, after every page finish.
                webViewHelp.clearCache(true);
            }
        }
    }

    /**
     * 判断学生个人信息，点击时加载对应地址
     */
    private void loadHelpView(WcrClassJoinInfo classJoinInfo) {
        if (classJoinInfo == null) {
            return;
        }
        WcrClassJoinInfo.ClassInfo classInfo = classJoinInfo.getClassInfo();
        WcrClassJoinInfo.User user = classJoinInfo.getUser();
        String classid = classInfo.getRealClassID();
        String token = user.getUserToken();
        String institution = classInfo.getInstitutionID();
        int lessontype = classInfo.getClasstype();
        String studentId = user.getUserId();

        int classstatus = 0;

        ClassStatus classStatus = classInfo.getClassState();
        // Maps the class state to a number: 1 expired, 2 ongoing, 3 over, 0 otherwise.
        if (classStatus == ClassStatus.CLASS_EXPIRE) {
            classstatus = 1;
        } else if (classStatus == ClassStatus.CLASS_ONGOING) {
            classstatus = 2;
        } else if (classStatus == ClassStatus.CLASS_OVER) {
            classstatus = 3;
        } else
            classstatus = 0;

        String url;

        // The classstatus parameter is appended only when the class is over, so whenever it is
        // present its value is 3. The token and the other values go into the query without
        // encoding.
        if (classInfo.getClassState() == ClassStatus.CLASS_OVER) {
            url = URL.HELP_URL + "?classid=" + classid + "&type=student" + "&token=" + token +
                    "&institution=" + institution + "&lessontype=" + lessontype +
                    "&userid=" + studentId + "&lang=zh" + "&deviceName=android" + "&classstatus=" + classstatus;
        } else {
            url = URL.HELP_URL + "?classid=" + classid + "&type=student" + "&token=" + token +
                    "&institution=" + institution + "&lessontype=" + lessontype +
                    "&userid=" + studentId + "&lang=zh" + "&deviceName=android";
        }

        if (webViewHelp != null)
            SensorsDataAutoTrackHelper.loadUrl(webViewHelp, url);
    }

    /**
     * 人为点击重试
     */
    @OnClick(R2.id.btn_retry)
    public void onRetry() {
        // Reloads whatever page the web view currently holds.
        webViewHelp.reload();
    }

    public void destroy() {
        webViewListener = null;
        // Destroys the web view; this view should not be used afterwards.
        webViewHelp.destroy();
    }
}
