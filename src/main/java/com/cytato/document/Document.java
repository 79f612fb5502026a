package com.cytato.document;

import com.cytato.listener.DocumentEventListener;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import e.b.u0;

/**
 * Contract for classroom documents: commands arrive through the command methods, and results go
 * out through the registered DocumentEventListeners.
 */
public interface Document {

    /**
     * Codes returned by getDocumentType(); in this package the video document returns 7, audio 8
     * and AI 9.
     */
    int DOC_WHITE_BOARD = 4;
    int DOC_PPT = 5;
    int DOC_MP4 = 7;
    int DOC_MP3 = 8;
    int DOC_AI = 9;
    int DOC_I_COURSE = 11;

    @u0
    void gestureOnDoc(MouseEventCommand cmd);

    @u0
    void gotoDocPage(GotoDocPageCommand cmd);

    @u0
    void play(DocPlayControlCommand cmd);

    @u0
    void setWhiteBoardColor(String color);

    @u0
    void sendMessageToDoc(DocSendCommand cmd);

    @u0
    void scrollDoc(DocScrollCommand cmd);

    @u0
    void adjustDocPosition(AdjustDocGeometryCommand cmd);

    @u0
    void openDoc(DocCommand cmd);

    @u0
    void activeDoc(String docId);
    
    @u0
    void removeDoc(String docId);

    @u0
    void minDoc(String docId);

    void registerDocumentListener(DocumentEventListener listener);

    void unRegisterDocumentListener(DocumentEventListener listener);

    void clearListeners();

    String getDocumentId();

    int getDocumentType();

    void setDocAuthorized(boolean authorized);

    boolean getDocAuthorized();
}
