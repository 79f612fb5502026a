/*
 * Pairs the replay screen's view and presenter interfaces. IView lists the calls the screen
 * accepts: join info, player address, line list, chat room, online count, network changes and
 * exits. IPresenter is given the saved state and launch intent through initData and is torn down
 * through onDestroy.
 */
package com.cytato.liveui.playback;

import android.content.Intent;
import android.os.Bundle;

import com.cytato.commonutils.network.netstatelistener.PublicEnum;
import com.cytato.commonutils.network.netstatelistener.StateControlWrapper;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

public interface VideoPlayBackContract {
    interface IView extends BaseView {
        void showReplayTimeOut();

        void initChatPage(Room room);

        void onlineCountChanged(int count);

        void netStateChanged(StateControlWrapper stateWrapper, PublicEnum.NetState connect);

        void displayNetworkFlowTip();

        void setPrepareHintText(String prepareHintText);

        void initView(WcrClassJoinInfo joinInfo);

        /**
         * The activity passes this flag straight to the player as its first setup argument.
         */
        void initPlayer(boolean isRecover, String url);

        void finishActivity();

        void forceExit();

        void showVideoPlayLines(List<String> playList);
    }

    interface IPresenter extends BasePresenter {

        void initData(Bundle savedInstanceState, Intent intent);

        void onDestroy();

        void initCloudConfigManagerNotify();
    }

}
