/*
 * Declares the operations a replay player view exposes: setting up the player from a URL and
 * container, play and pause control, network changes, the control bar, and a popup list of
 * playback lines.
 */
package com.cytato.liveui.playback.view;

import android.view.View;
import android.widget.FrameLayout;

import com.cytato.liveui.playback.interfaces.ReplayerNotify;

import java.util.List;

public interface IPlaybackPlayer {

    void addTeacherAndChatView(ITeacherAndChatView teacherAndChatView);

    void goneLinesPopup();

    void initPlayer(boolean isNew, String replayUrl, FrameLayout layout);

    boolean isShowReplayBarLayout();

    void netStateChanged(boolean isConnected);

    void pausePlay();

    void recoverPlay();

    void release();

    void setPlayerVisibility(int visibleCode);

    void setShowTvLine(boolean isShow);

    void setTvLineContent(String content);

    void setmListener(Listener listener);

    void showLinesPopup(View view);

    void showReplayBarLayout(boolean isShow);

    void showVideoPlayLines(List<String> lines);

    void startPlayFromOut();

    /**
     * Callbacks to the view's owner. Besides the replay events inherited from ReplayerNotify, it
     * reports the index of a chosen line and taps on the player body.
     */
    interface Listener extends ReplayerNotify{

        void onLineSelected(int index);

        void playerBodyClick();
    }

}
