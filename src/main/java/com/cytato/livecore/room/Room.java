/*
 * Declares the classroom contract: entering and leaving (plain, with a completion listener, or
 * with stream teardown), observer registration, typed view-model lookup and destruction. Callers
 * fill in a RoomBuilder and call build(), which passes the builder to WcrLiveRoom. Listener
 * carries the callbacks around entry, exit and stream-line switches, and SimpleListener supplies
 * empty bodies for them. The int constants hold the result codes and the leave reasons that those
 * callbacks take.
 */
package com.cytato.livecore.room;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cytato.livecore.WcrContext;
import com.cytato.livecore.listener.CompleteListener;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.viewmodel.ViewModel;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 课堂接口
 *
 */
public interface Room {

    /**
     * With SOURCE retention these markers are dropped at compile time, so they add no runtime
     * check on the annotated ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Result {
    }

    /**
     * Marks the reason parameters of beforeLeave and leaved; the reason values declared here are
     * LEAVE_BY_USER (0) and LEAVE_BY_KICK_OUT (1).
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LeaveReason {
    }

    /**
     * 调用成功
     */
    int CODE_SUCCESS = 0;
    /**
     * 调用失败
     */
    int CODE_FAIL = 1;

    /**
     * 表示用户主动调用离开接口离开课堂
     */
    int LEAVE_BY_USER = 0;


    /**
     * 表示用户被踢出课堂
     */
    int LEAVE_BY_KICK_OUT = 1;

    /**
     * 离开课堂
     */
    void leave();

    /**
     * 离开课堂
     */
    void leave(CompleteListener listener);

    /**
     * 离开课堂
     */
    void leaveWithDestroyStream(CompleteListener listener);

    /**
     * 获取 WcrContext
     */
    WcrContext getWcrContext();

    /**
     * 进入课堂
     */
    void enter();

    /**
     * 进入课堂
     *
     * @param listener 监听回调
     */
    void enter(CompleteListener listener);

    /**
     * 注册观察者 listener
     *
     * @param listener 回调消息
     */
    void registerListener(Listener listener);

    /**
     * 取消注册观察着 listener
     *
     * @param listener 状态回调
     */
    void removeListener(Listener listener);

    /**
     * 获取ViewModel
     */

    <T extends ViewModel> T getViewModel(Class<T> clz);

    /**
     * 销毁资源
     */
    void destroy();

    /**
     * Observer added with registerListener and dropped with removeListener; leaved marks its
     * description as nullable, so implementations must handle null.
     */
    interface Listener {
        /**
         * 在进入课堂之前回调,可用于一些初始化数据的设置等操作
         */
        void beforeEnter(WcrClassJoinInfo info);

        /**
         * 进入课堂成功时回调
         */
        void entered();

        /**
         * 在离开课堂之前回调
         */
        void beforeLeave(@LeaveReason int reason);

        /**
         * 离开课堂成功时回调
         */
        void leaved(@LeaveReason int reason, @Nullable String desc);

        /**
         * 切换线路开始
         */
        void beginChangeStream(String from, String to);


        /**
         * 切换线路成功
         */
        void onChangeStreamed(String from, String to);

    }

    /**
     * Every Listener method has an empty body, so a subclass overrides only the callbacks it
     * needs.
     */
    class SimpleListener implements Listener {

        @Override
        public void beforeEnter(WcrClassJoinInfo info) {

        }

        @Override
        public void entered() {

        }

        @Override
        public void beforeLeave(int reason) {

        }

        @Override
        public void leaved(int reason, @Nullable String desc) {

        }

        @Override
        public void beginChangeStream(String from, String to) {

        }

        @Override
        public void onChangeStreamed(String from, String to) {

        }
    }


    /**
     * Mutable settings read when build() creates the room; each setter returns this so calls can
     * be chained. Stream, document and doodle start enabled, chat starts disabled, and noneModule
     * starts false.
     */
    class RoomBuilder {
        public Context context;
        public Fragment fragment;
        public WcrClassJoinInfo joinInfo;
        /**
         * 此参数默认为false
         */
        public boolean is51plan;
        /**
         * 是否初始化视频直播相关模块
         * 此参数默认为true
         */
        public boolean streamModule = true;
        /**
         * 是否初始化课件相关模块
         * 此参数默认为true
         */
        public boolean documentModule = true;

        /**
         * 是否初始化涂鸦相关模块
         * 此参数默认为true
         */
        public boolean doodleModule = true;
        /**
         * 是否初始化聊天室相关模块
         * 此参数默认为false
         */
        public boolean chatModule = false;
        /**
         * 是否不含有任何模块
         * 此参数默认为false
         */
        public boolean noneModule;

        public RoomBuilder() {

        }

        public RoomBuilder setContext(Context context) {
            this.context = context;
            // The host is either a Context or a Fragment, never both: each of the two setters
            // clears the other field, so whichever runs last wins.
            this.fragment = null;
            return this;
        }

        public RoomBuilder setFragment(Fragment fragment) {
            this.fragment = fragment;
            // Same rule as setContext: the fragment replaces any earlier context.
            context = null;
            return this;
        }

        public RoomBuilder setJoinInfo(WcrClassJoinInfo joinInfo) {
            this.joinInfo = joinInfo;
            return this;
        }

        public RoomBuilder setIs51plan(boolean is51plan) {
            this.is51plan = is51plan;
            return this;
        }

        public RoomBuilder excludeStream() {
            this.streamModule = false;
            return this;
        }

        public RoomBuilder excludeDocument() {
            this.documentModule = false;
            return this;
        }

        public RoomBuilder excludeDoodle() {
            this.doodleModule = false;
            return this;
        }

        public RoomBuilder excludeChat() {
            this.chatModule = false;
            return this;
        }

        /**
         * Only noneModule changes here; the per-module flags keep whatever values they already
         * had.
         */
        public RoomBuilder excludeAll() {
            this.noneModule = true;
            return this;
        }

        /**
         * Each call constructs a new WcrLiveRoom and hands it this builder itself.
         */
        public Room build() {
            return new WcrLiveRoom(this);
        }

    }

}
