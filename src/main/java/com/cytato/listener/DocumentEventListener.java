/*
 * Callback interface for document events: opening, removal, page turns, geometry changes,
 * gestures, scrolling and playback, each delivered with its command object. It also carries plain
 * reports of document height and a scroll result. Most callbacks pass a boolean isMined flag
 * alongside their data.
 */
package com.cytato.listener;

import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

public interface DocumentEventListener {
    /**
     * Unlike most callbacks here, this one carries only a URL and the flag, with no command
     * object.
     */
    void doMined( String url, boolean isMined);
    void docOpened(DocCommand command, boolean isMined, String url);
    void docMessageSend(DocSendCommand command);
    void docGotoPage(GotoDocPageCommand command, boolean isMined);
    void docAdjust(AdjustDocGeometryCommand command, boolean isMined);
    void docGesture(MouseEventCommand command, boolean isMined);
    void docRemoved(String url, boolean isMined);
    void docScrolled(DocScrollCommand command, boolean isMined);
    void docHeight(int height);
    void docScrollResult(int result);
    void docPlay(DocPlayControlCommand command, boolean isMined);
}
