/*
 * Splits the chat page into two sides: the presenter takes picture sends and resends, and the view
 * is told about login state, notices, unspeak state, and each picture's start, progress and
 * finish.
 */
package com.cytato.chat.presenter;

import android.content.Context;

/** The chat page and its presenter. */
public interface ChatContract {

    interface IChatView {
        void loginStateChanged(int loginState);

        void noticeNotify(String message);

        void unspeakState(boolean unspeak);

        void finishSendImage(String picName, String imageUrl, int width, int height);

        void updateSendImageProgress(String picName, int progress);

        void startSendImage(String picName, int width, int height, String picUrl);
    }

    interface IChatPresenter {
        void resendImage(String fileName);

        void sendPicture(Context context, String imagePath);
    }
}
