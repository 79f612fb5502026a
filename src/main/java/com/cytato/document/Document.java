/*
 * Contract each document type implements: main-thread commands (gesture, page, play, colour,
 * message, scroll, geometry, open, raise, remove, minimize), listener registration, and accessors
 * for id, type and authorization.
 */
package com.cytato.document;

import com.cytato.listener.DocumentEventListener;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import androidx.annotation.UiThread;

public interface Document {

    /**
     * Type codes returned by getDocumentType: VideoDocument returns DOC_MP4, AudioDocument DOC_MP3
     * and AIDocument DOC_AI.
     */
    int DOC_WHITE_BOARD = 4;
    int DOC_PPT = 5;
    int DOC_MP4 = 7;
    int DOC_MP3 = 8;
    int DOC_AI = 9;
    int DOC_I_COURSE = 11;

    @UiThread
    void gestureOnDoc(MouseEventCommand cmd);

    @UiThread
    void gotoDocPage(GotoDocPageCommand cmd);

    @UiThread
    void play(DocPlayControlCommand cmd);

    @UiThread
    void setWhiteBoardColor(String color);

    @UiThread
    void sendMessageToDoc(DocSendCommand cmd);

    @UiThread
    void scrollDoc(DocScrollCommand cmd);

    @UiThread
    void adjustDocPosition(AdjustDocGeometryCommand cmd);

    @UiThread
    void openDoc(DocCommand cmd);

    @UiThread
    void activeDoc(String docId);
    
    @UiThread
    void removeDoc(String docId);

    @UiThread
    void minDoc(String docId);

    void registerDocumentListener(DocumentEventListener listener);

    void unRegisterDocumentListener(DocumentEventListener listener);

    void clearListeners();

    String getDocumentId();

    int getDocumentType();

    void setDocAuthorized(boolean authorized);

    boolean getDocAuthorized();
}
