/*
 * Declares the replay's teacher-and-chat panel: setup from join info and a room, chat sending, the
 * chat-button listener, the no-teacher tag and the online count.
 */
package com.cytato.liveui.playback.view;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;

/** The replay's teacher and chat panel. */
public interface ITeacherAndChatView {
    void init(WcrClassJoinInfo wcrClassJoinInfo);

    void initChatPage(Room room);

    boolean onBackForward();

    void sendChatMessage(String content);

    void setImageViewNoTeacherTagVisibility(int visible);

    void setOnClickChatBtnListener(OnClickChatBtnListener l);

    void showOnlineCount(int onlineCount);
}
