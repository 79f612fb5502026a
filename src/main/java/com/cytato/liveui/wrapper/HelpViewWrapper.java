/*
 * Drives a side help drawer for a live class. A click on the help icon opens or closes the drawer,
 * and each opening builds a help page URL from the join info and loads it into the web view. Page
 * errors show a network error layout with a retry button, and a finished error-free load hides it
 * again. init stores the views, makes the web view slide with the soft keyboard, sizes the drawer
 * to two-thirds of the screen width and wires the drawer listener; uninit drops the references and
 * resets the counters. The drawer is locked closed, so it moves only through these code calls.
 */
package com.cytato.liveui.wrapper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;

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
import com.cytato.liveui.ui.webview.javascript.HelpViewJsListener;

import androidx.annotation.NonNull;

/**
 * 帮助页面相关wrapper处理类
 *
 */
public class HelpViewWrapper {

    public static final String TAG = "HelpViewWrapper";
    //动画时长
    public final long ANIM_DURATION = 100;

    //主Activity
    public Activity mActivity;
    //加入数据包
    public WcrClassJoinInfo mJoinInfo;
    //滑动控件
    public DrawerLayout mDrawerLayout;
    //帮助布局
    public View mHelpLayout;
    //帮助web布局
    public WcrWebView mHelpWebView;
    //帮助web js监听
    public HelpViewJsListener mJsListener;
    //已注册页面监听的web布局
    private WcrWebView mListenedWebView;

    //错误布局
    public View mNetErrorLayout;
    //重新加载按钮
    public Button mRetryBtn;

    //计数
    public int count;
    //错误计数
    public int errorCount = 0;
    //错误下标
    public int errorIndex = 0;
    //重新加载次数
    public int mRetryCount = 0;

    //关闭时间
    public long timer = 0;

    //间隔请求时间
    public long timeDifference = 0;

    /**
     * Stores the views and registers the listeners. helpLayout and helpImg are dereferenced
     * without null checks, and helpLayout must already have layout params. A null drawerLayout
     * skips all drawer and JS wiring, though the icon listener is still set.
     */
    public void init(Activity activity, WcrClassJoinInfo info
            , DrawerLayout drawerLayout
            , View helpLayout, WcrWebView helpWebView, View netErrorLayout
            , Button retryBtn, View helpImg) {
        mActivity = activity;
        mJoinInfo = info;

        mDrawerLayout = drawerLayout;
        mHelpLayout = helpLayout;
        mHelpWebView = helpWebView;

        mNetErrorLayout = netErrorLayout;
        mRetryBtn = retryBtn;

        if (activity != null) {
            SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // The keyboard height is passed through as the distance goUp lifts the web
                    // view, and keyBoardHide uses it to undo the same shift.
                    goUp(mHelpWebView, height);
                }

                @Override
                public void keyBoardHide(int height) {
                    goDown(mHelpWebView, height);
                }
            });
        }

        // 设置布局的宽度为屏幕的2/3.
        setLayoutParams(activity, helpLayout);
        // 设置布局监听
        setLisener();

        helpImg.setOnClickListener(v -> {
            helpImgClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置帮助反馈layout的宽度为屏幕的2/3.
     * @param activity
     * @param view
     */
    private void setLayoutParams(Activity activity, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The screen width is multiplied before dividing, so integer division loses at most one
        // pixel. For example, 1080 px wide gives 720 px.
        layoutParams.width = DisplayUtils.getScreenWidth(activity) * 2 / 3;
        view.setLayoutParams(layoutParams);
    }

    private void setLisener() {
        if (mDrawerLayout == null) {
            return;
        }

        //监听listener
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The JS listener lets the help page close the drawer itself through this callback.
        if (mHelpWebView != null) {
            mJsListener = new HelpViewJsListener(mHelpWebView);
            mJsListener.setCallBack(() -> {
                mDrawerLayout.closeDrawer((mHelpLayout));
            });
        }

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@NonNull View drawerView) {
                // Each opening rebuilds the URL from the current mJoinInfo and loads it again, so
                // a reopened drawer shows a fresh page.
                loadHelpView(mJoinInfo);
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@NonNull View drawerView) {
                //重置错误布局
                if (mNetErrorLayout != null) {
                    // Hides the error layout so the next opening starts without a stale error. The
                    // close time is then recorded in whole seconds as timer, which helpImgClick
                    // compares against.
                    mNetErrorLayout.setVisibility(View.GONE);
                }

                //重置定时器时间
                timer = System.currentTimeMillis() / 1000;

                //关闭软键盘
                if (mActivity != null && mDrawerLayout != null) {
                    InputUtil.hideKeyboard(mActivity, mDrawerLayout);
                }

                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     *  帮助选项按钮被点击
     */
    private void helpImgClick() {
        if(mDrawerLayout == null || mHelpLayout == null) {
            return;
        }

        // count only grows until uninit resets it, so only the very first click bypasses the
        // five-second check.
        count++;
        if (count == 1) {
            if(mDrawerLayout.isDrawerOpen(mHelpLayout)) {
                mDrawerLayout.closeDrawer(mHelpLayout);
            } else {
                mDrawerLayout.openDrawer((mHelpLayout));
            }
        } else {
            // Every click after the first is measured against the last close. For example, a close
            // at second 100 and a click at 103 gives 3, which shows the toast. A click at 105
            // gives 5, which toggles the drawer.
            timeDifference = System.currentTimeMillis()/1000 - timer;
            if (timeDifference < 5) {
                ToastUtils.show(mActivity, "求助过于频繁，请稍后重试");
            } else {
                if(mDrawerLayout.isDrawerOpen(mHelpLayout)) {
                    mDrawerLayout.closeDrawer(mHelpLayout);
                } else {
                    mDrawerLayout.openDrawer((mHelpLayout));
                }
            }
        }
    }

    /**
     * 请求加载帮助web界面
     */
    private void loadHelpView(WcrClassJoinInfo info) {
        // Only info itself is null-checked; getClassInfo() and getUser() must return non-null
        // objects.
        if (info == null) {
            return;
        }
        WcrClassJoinInfo.ClassInfo classInfo = info.getClassInfo();
        WcrClassJoinInfo.User user = info.getUser();
        String classId = classInfo.getRealClassID();
        String token = user.getUserToken();
        String institution = classInfo.getInstitutionID();
        int lessonType = classInfo.getClasstype();
        String userId = user.getUserId();
        // EXPIRE maps to 1, ONGOING to 2 and OVER to 3, and any other state stays 0. The value is
        // appended only in the CLASS_OVER branch, so the sent classstatus is always 3.
        int classStatus = 0;
        if(classInfo.getClassState() == ClassStatus.CLASS_EXPIRE){
            classStatus = 1;
        } else if(classInfo.getClassState() == ClassStatus.CLASS_ONGOING){
            classStatus = 2;
        } else if(classInfo.getClassState() == ClassStatus.CLASS_OVER){
            classStatus = 3;
        }

        String url;
        if(classInfo.getClassState() == ClassStatus.CLASS_OVER){
            url = URL.HELP_URL + "?classid=" + classId + "&type=student&token=" + token
                    + "&institution=" + institution + "&lessontype=" + lessonType+"&userid="+userId
                    +"&lang=zh&deviceName=android&classstatus="+classStatus;
        } else {
            url = URL.HELP_URL + "?classid=" + classId + "&type=student&token=" + token
                    + "&institution=" + institution + "&lessontype=" + lessonType+"&userid="+userId
                    +"&lang=zh&deviceName=android";
        }

        if (mHelpWebView != null) {
            SensorsDataAutoTrackHelper.loadUrl(mHelpWebView, url);
        }
        // Registers the page listener once per web view instance, so repeated openings do not
        // stack duplicate listeners.
        if (mHelpWebView != mListenedWebView) {
        mListenedWebView = mHelpWebView;
        mHelpWebView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageError(String url, int errorCode, String description) {
                super.onPageError(url, errorCode, description);
                // errorCount counts every page error, while errorIndex holds the count already
                // seen at the last finished load. The difference between them tells onPageFinished
                // whether that load failed.
                errorCount++;
                if(mNetErrorLayout != null) {
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                }

                if (mRetryBtn != null) {
                    // The click listener is set again on each error, replacing the previous one.
                    // Retry reloads whatever page the web view currently holds.
                    mRetryBtn.setOnClickListener(v -> {
                        if (mHelpWebView != null) {
                            //实现web的重新加载
                            mHelpWebView.reload();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }


            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // Suppose errorIndex is 2 and an error raises errorCount to 3. On finish, 3 ≠ 2,
                // so errorIndex becomes 3 and the error layout stays visible. A later clean reload
                // finishes with 3 == 3 and hides it.
                if (errorCount == errorIndex) {
                    if(mNetErrorLayout != null) {
                        mNetErrorLayout.setVisibility(View.GONE);
                    }
                } else {
                    errorIndex = errorCount;
                    if(mNetErrorLayout != null) {
                        mNetErrorLayout.setVisibility(View.VISIBLE);
                    }
                }

                if (mHelpWebView != null) {
                    // The cache is cleared after every finished load, so the next opening fetches
                    // the page again.
                    mHelpWebView.clearCache(true);
                }
            }
        });
        }
    }

    /**
     * 向上移动 (键盘升起)
     * @param view
     * @param bottom
     */
    private void goUp(View view, int bottom) {
        if (view == null) {
            return;
        }
        if (bottom > 0) {
            // The 150 px offset reduces the lift. A keyboard of 800 px animates translationY from
            // 0 to -650. Heights of 150 px or less give no upward shift.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0F, -(bottom - 150));
            animator.setDuration(ANIM_DURATION);
            animator.start();
        }
    }

    /**
     * 向下移动 (键盘落下)
     * @param view
     * @param bottom
     */
    private void goDown(View view, int bottom) {
        if (view == null) {
            return;
        }
        if (bottom > 0) {
            // Plays the reverse of goUp. It returns to 0 only when the same height arrives as on
            // show.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -(bottom - 150), 0.0F);
            animator.setDuration(ANIM_DURATION);
            animator.start();
        }
    }

    /**
     * Resetting count makes the next click count as the first again, with no frequency check.
     * mJsListener and mListenedWebView keep their values.
     */
    public void uninit() {
        mActivity = null;
        mJoinInfo = null;

        mDrawerLayout = null;
        mHelpLayout = null;
        mHelpWebView = null;

        mNetErrorLayout = null;
        mRetryBtn = null;

        count = 0;
        timer = 0;
        errorCount = 0;
        errorIndex = 0;
        mRetryCount = 0;
        timeDifference = 0;
    }
}
