/*
 * Pairs the small-class screen with its presenter: IView lists the callbacks the presenter makes
 * to report room, class and classroom-tool events, and IPresenter lists the actions the screen
 * asks for. SmallClassPresenter implements IPresenter and expects its IView to be the
 * SmallClassActivity, which it uses as both view and Context.
 */
package com.cytato.liveui.smallclass;

import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.msgchannel.model.StreamMessage;

public interface SmallClassContract {
    /**
     * Implemented by the screen; the presenter calls these from room, room-kit and recording
     * listener callbacks.
     */
    interface IView extends BaseView {

        void beginChangeStream();

        /**
         * True only when the room's enter result code is 0.
         */
        void onEnterResult(boolean isSuccess);

        void onKickOut();

        void onStartClass(long startTime);

        void onEndClass(long endTime);

        void onNetworkQuality(int quality);

        void initInteractionViewWrapper();

        void refreshSuccess();
        void refreshFailed();

        void onDiceCommand(String studentId, int diceNum);

        void onResponder(String responderId, String responderAppId, String fromAppId);

        void onTimerCommand(String permission, String timerType, String startTime,int duration);

        void onSmallClassGroup(SmallClassGroup group, boolean openRank);

        void onHandUp(String fromAppId, boolean isOpenHandUp );

        void onOnlineTestCmd(int mDurationSeconds, String testId, String fromAppId, String mCurPublishId);

        void onChangeInteractionView(boolean isShowWebView);

        void onChangedStream();
    }

    /**
     * Room lifecycle calls come first: enterRoom creates the room if needed and obtains the view
     * models that the send methods rely on.
     */
    interface IPresenter extends BasePresenter {
        Room createRoom();
        WcrLiveRoom enterRoom();
        void leaveRoom();
        void requestTimerSync();

        void onDestroy();

        void refreshRoom();

        /**
         * Sends the hand-up state through the room kit; the callback reports the outcome of the
         * stream message.
         */
        void sendHandUp(final String text, final boolean bDown, StreamMessage.Callback cb);

        void sendTestAnswer(final int mDurationSeconds, final String testId, StreamMessage.Callback optionListener);

        void initInteractionViewWrapper(InteractionWebView webView);

        void sendResponder();

        /**
         * Takes a local file path to an image to send into chat.
         */
        void sendPicture(String localPath);
    }

}
