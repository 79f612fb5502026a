/*
 * Defines the MVP contract for the large class room screen as two nested interfaces: IView lists
 * what the screen can show or report, and IPresenter lists the room, line, player and video
 * operations. Several actions appear on both sides. IPresenter's createTMPlayer,
 * playDocumentViewVideo, prePareLocalVideo, playTeacherSdkVideo and initQuestionViewWrapper take
 * the SurfaceView, TextureView or WcrWebView they act on, while the matching IView methods take
 * none. Both sides also declare onStart, onStop and onDestroy with identical signatures, so
 * lifecycle calls can be forwarded from one to the other.
 */
package com.cytato.liveui.largeclass;

import android.view.SurfaceView;
import android.view.TextureView;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;
import com.cytato.weiduan.player.ITALLivePlayer;
import com.cytato.weiduan.player.LineInfo;

import androidx.annotation.StringRes;

import java.util.List;

/**
 * Mvp契约类
 */

public interface LargeClassContract {

    /**
     * Screen half of the contract; it extends BaseView, so an implementer must satisfy BaseView's
     * members as well as the ones listed here.
     */
    interface IView extends BaseView {

        /**
         * 加入房间 失败
         */
        void joinRoomFail();

        void forceExit();

        void noticeNotify(String content);

        void showHandUpImg(boolean isShow);

        void fullScreenLoadingShow(boolean isShow);

        void dismissNetWorkPoorToast();

        void goneMainSurfaceView();

        void showVideoCallView();

        void endLianMai();

        /**
         * 课程开始
         */
        void startClass(String nickName);

        /**
         * 课程结束
         */
        void endClass(String nickName);

        /**
         * 老师在平台
         *
         * @param isOnline
         */
        void setTeacherOnPlatformState(boolean isOnline);

        /**
         * 刷新老师在平台的视图
         */
        void updateTeacherOnPlatformView();


        void hideTipPop();

        void setSelectedLinePosition(int currentIndex);

        void setStudentName(String userName);

        /**
         * 创建播放器
         */
        ITALLivePlayer createTMPlayer(List<LineInfo> pullList);

        void playTeacherSDKVideo();

        void stopDocumentViewVideo();

        void hideLianMaiRelatedVideoView();

        void setQuestionLayoutHideOrVisible(boolean isVisible);

        /**
         * 停止教师端视频拉流
         */
        void stopTeacherSdkVideo();

        /**
         * 是否禁言
         *
         * @param isUnspeak 当前是否是禁言状态
         */
        void unspeakState(boolean isUnspeak);

        void setTeacherSoundIcon(int returnId);

        /**
         * Receives a new box for the talk view as left, top, right and bottom plus width and
         * height; only the first two are named as already adjusted.
         */
        void talkViewChanged(int adjustLeft, int adjustTop, int right,
                             int bottom, int width, int height);

        void setStudentSoundIcon(int returnId);

        void playDocumentViewVideo();

        /**
         * The boolean result matches IPresenter.prePareLocalVideo(TextureView), which does the
         * same preparation for an explicitly passed TextureView.
         */
        boolean prePareLocalVideo();

        void showWeakNetWorkPop(int duration, int rxqualitynew);

        boolean isHasLianMaiPermissions();

        void cancelHandUpAnimator();

        void setHandUpCanClick(boolean isCanClick);

        /**
         * cmdtime arrives as a String while timelong is an int, so the two time values must not be
         * swapped; setPrepareHint also takes the cmdtime string form.
         */
        void onTimerCommand(String command, String nickname, String cmdtime, int timelong);

        void setVideoLinesInfo(List<RoomLevelConfigInfo.NewPullListBean> newPullList);

        void startLianMai();

        void setMemberCount(int count);

        void isCanChat(boolean canChat);

        void setIsLianMaiState(boolean isLianMaiState);

        void showMainSurfaceView();

        void setPrepareHint(String cmdtime);

        void refreshSuccess();

        void refreshFailed();

        /**
         * 权限检测
         */
        void requestPermissions();

        /**
         * 设置选择线路按钮是否可用
         *
         * @param isEnable
         */
        void selectLineBtnEnable(boolean isEnable);

        void onPlayUserVideoStatusChanged(WcrUser wcrUser);

        void onPlayUserAudioStatusChanged(WcrUser wcrUser);

        /**
         * These lifecycle hooks have the same signatures as IPresenter.onStart, onStop and
         * onDestroy.
         */
        void onStart();

        void onStop();

        void onDestroy();

        void showOrHideLoading(boolean visible);

        void joinRoomSuccess(Room room);

        /**
         * toast显示内容
         *
         * @param resource 标题
         */
        void showToastContent(@StringRes int resource);

        /**
         * toast显示内容
         *
         * @param content 内容
         */
        void showToastContent(String content);

        void showConfigInfoFail();

        /**
         * 初始化提问视图桥接内容
         */
        void initQuestionViewWrapper();

        void showNetWorkPoorToast(String networkPoor);

        boolean isTeacherOnPlatform();
    }

    /**
     * Logic half of the contract; view objects reach it as method arguments, since IView declares
     * no getter that returns a view.
     */
    interface IPresenter extends BasePresenter {
        /**
         * 创建播放器
         */
        ITALLivePlayer createTMPlayer(List<LineInfo> pullList, SurfaceView surfaceView);

        /**
         * 停止文档区视频播放
         */
        void stopDocumentViewVideo();

        void onDestroy();

        void onStart();

        void onStop();

        void setIsVideoFullScreen(boolean isVideoFullScreen);

        int getlianMaiPromptTime();

        boolean isTeacherOnline();

        void refresh();

        int getLianMaiHandupKeepTime();

        /**
         * 加入房间
         */
        void joinRoom(WcrClassJoinInfo classromInfo);

        /**
         * 监听登录状态
         */
        void loginStateChanged(int code);

        /**
         * 切换线路
         */
        void switchLine(int pos);

        boolean prePareLocalVideo(TextureView textureHolder);

        /**
         * 播放文档区视频
         */
        void playDocumentViewVideo(TextureView textureHolder);

        /**
         * Play and stop take no view, unlike createTMPlayer, which receives the SurfaceView
         * together with the line list.
         */
        void playTMPlayer();

        void stopTMPlayer();

        void setChatViewListener(ChatView chatView);

        /**
         * Teacher video playback is given the TextureView to use, while stopTeacherSdkVideo needs
         * none.
         */
        void playTeacherSdkVideo(TextureView textureHolder);

        void stopTeacherSdkVideo();

        /**
         * Raising and lowering the hand share one method, with isHandUp choosing which.
         */
        void sendHandUp(boolean isHandUp);

        boolean isPullFlow();

        /**
         * 初始化提问桥接类添加监听
         */
        void initQuestionViewWrapper(WcrWebView webViewQuestion);

        void setTMURL();

        void hangUpVideoCall();
    }

}
