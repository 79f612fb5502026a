package com.cytato.liveui.playback.view;

/** Told when the replay's chat button is clicked. */
public interface OnClickChatBtnListener {
    void onClick();
}
