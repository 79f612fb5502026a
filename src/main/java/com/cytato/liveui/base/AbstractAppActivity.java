/*
 * Adds logging helpers to BaseActivity that prefix messages with the class's simple name and
 * forward them to LiveRoomManager's logger. It also adds delayed main-thread tasks through
 * MainThreadExecutor and a handleIntent hook that subclasses override. onCreate runs all of
 * BaseActivity's setup first, including initData and setViewsValue, and only then hands the
 * launching intent to handleIntent.
 */
package com.cytato.liveui.base;

import android.content.Intent;
import android.os.Bundle;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.livecore.LiveRoomManager;

import androidx.annotation.Nullable;

public abstract class AbstractAppActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
    }

    public void log(String msg, Object... args) {
        // For example, TAG "LiveActivity" and msg "joined %s" give "LiveActivity: joined %s".
        // Placeholders inside msg stay in the string and are passed on together with args.
        String format = String.format("%s: %s", TAG, msg);
        LiveRoomManager.logger().log(format, args);
    }

    public void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }

    public void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    public void loge(String msg, Object... args) {
        String format = String.format("%s: %s", TAG, msg);
        LiveRoomManager.logger().e(format, args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Runs after views are bound and initData and setViewsValue have run, so handleIntent
            // can use them.
            handleIntent(getIntent());
        }
    }

    @Override
    public void setViewsValue() {

    }

    /**
     * 延迟操作
     *
     * @param delay_runnable 延迟执行的任务
     * @param delay 延迟时长
     */
    public void postDelay(Runnable delay_runnable, long delay) {
        MainThreadExecutor.getInstance().executeDelay(delay_runnable, delay);
    }

    public void handleIntent(Intent intent) {

    }
}
