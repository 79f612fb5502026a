/*
 * Defines the view and presenter contract for a group class room. IView is the set of callbacks
 * the presenter invokes to update the screen: sign-in state, room entry results, teacher join,
 * leave and video state, class start and end, stream switches, and interactive commands such as
 * tests, responder, timer and dice. IPresenter is what the view calls: lifecycle forwarding,
 * sign-in and room entry, starting and stopping playback into FrameLayout containers, and sending
 * hand-up, responder and test answers. Send methods take a StreamMessage.Callback, so their
 * outcome arrives asynchronously rather than as a return value.
 */
package com.cytato.liveui.groupclass;

import android.widget.FrameLayout;

import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.msgchannel.model.StreamMessage;

public interface GroupClassContract {

    /**
     * Screen-side callbacks, driven by the presenter as room and message events arrive.
     */
    interface IView extends BaseView {
        void onSign();

        void onUnSign();

        void onEnterResult(boolean result);

        void startPlaying(WcrUser user, int callType);

        void isTeacherPlaying(boolean isPlaying);

        void startPlayingRtmpUrl(int type);

        void stopPlayingRtmpUrl();

        void setTeacherOnline(boolean isOnline);

        void setIsShowRtmpBg(boolean isShow);

        void setTeacherVideoState(boolean isShow);

        void onTeacherLeave(WcrUser msg);

        void onTeacherJoin(WcrUser msg);

        void forceExit();

        /**
         * Carries the id of the user whose hand state changed, along with whether the hand is now
         * raised or lowered.
         */
        void onHandUp(String id, boolean isHandUp);

        void onStartClass(long classStartTimestamp);

        void onEndClass(long classEndTimestamp);


        void onReceiveFinishSign();

        void showSignInDialog(int status);

        /**
         * 获取到主老师的流信息
         *
         * @param msTeacherRtmpBean 主老师流信息body
         */
        void setStreamInfo(MsTeacherRtmpBean msTeacherRtmpBean);

        void beginChangeStream();

        void onChangedStream();

        //课件全屏或取消全屏
        void onFullScreenChange(boolean isFullScreen, String ownerId);

        /**
         * Test status, content, answer and option count are passed as separate values instead of
         * as a single model object.
         */
        void onOnlineTestCmd(int status, String content, String answer, String optionsNumber);

        void initInteraction();

        void onResponder(String startTime, String content, String optionsNumber);

        void updateTeacherAreaView();

        void refreshSuccess();

        void refreshFailed();

        /**
         * 设置是否可以聊天
         */
        void isCanChat(boolean able);

        void showConfigInfoFail();

        void onNetworkQuality(int quality);

        /**
         * 投屏状态发生变化
         */
        void onShareScreen(boolean isShareScreen);

        //定时器消息
        void onTimerCommand(String timerId, String status, String pauseTsInSecond, int duration);

        void onDiceCommand(String arriveUids, int status);
    }


    /**
     * Actions the screen asks of the presenter; lifecycle calls are forwarded through onStart,
     * onStop and onDestroy.
     */
    interface IPresenter extends BasePresenter {


        void setVideoStatus(WcrUser user, boolean videoEnable);


        void setAudioStatus(WcrUser user, boolean audioEnable);


        /**
         * The result of sending the hand-up message is reported through the callback, not
         * returned.
         */
        void sendHandUp(String handupGroupName, boolean isHandUp, StreamMessage.Callback callback);

        void setRtmpStreamId(String rtmpStreamId);

        Room createRoom();

        void onStart();

        void onStop();

        void onDestroy();

        void signIn();

        void enterRoom();

        void refreshRoom();

        /**
         * Plays a user's stream into the given container; the overload below plays by live id and
         * also takes a thumbnail array.
         */
        void startPlaying(WcrUser user, int position, FrameLayout container);

        void startPlaying(String liveId, int position, FrameLayout container, String[] thumbnail);

        /**
         * Each start overload has a stop counterpart keyed the same way, by WcrUser or by live id.
         */
        void stopPlaying(WcrUser user);

        void stopPlaying(String liveId);

        void startPlayingAudio(WcrUser user);


        /**
         * 初始化hybrid实例
         */
        void initInteractionWrapper(InteractionWebView webViewInteraction);

        void sendResponder();

        void sendTestAnswer(int answer, String id, StreamMessage.Callback callback);

        //get msTeacherRtmp info
        void getMsRtmp(WcrClassJoinInfo data);

        //上报未签到
        void reportUnSign();

        int getLianMaiHandupKeepTime();

        /**
         * 请求服务器时间
         */
        void requestTimerSync();
    }
}
