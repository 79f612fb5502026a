/*
 * Base class for the document types. It holds the registered DocumentEventListeners, the current
 * document id and an authorization flag. Every Document command gets an empty default, so
 * subclasses override only what they handle. Subclasses notify listeners by iterating
 * eventListeners directly; the list stays null until the first registration, which is why they
 * check for null. runOnUiThread hands work to the MainThreadExecutor singleton, with or without a
 * delay.
 */
package com.cytato.document;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.listener.DocumentEventListener;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDocument implements Document {

    /**
     * Created lazily by registerDocumentListener. Being an ArrayList, it calls a listener
     * registered twice twice per event, and each unregister removes only one occurrence.
     */
    public List<DocumentEventListener> eventListeners;
    public String docId;
    public boolean authorized;

    public void runOnUiThread(Runnable runnable) {
        MainThreadExecutor.getInstance().execute(runnable);
    }
    /**
     * The delay is passed unchanged to executeDelay.
     */
    public void runOnUiThread(Runnable runnable,long delay) {
        MainThreadExecutor.getInstance().executeDelay(runnable,delay);
    }
    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {

    }
    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {

    }
    @Override
    public void play(DocPlayControlCommand cmd) {

    }
    @Override
    public void setWhiteBoardColor(String color) {

    }
    @Override
    public void scrollDoc(DocScrollCommand cmd) {

    }
    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {

    }

    @Override
    public void setDocAuthorized(boolean authorized) {
        // The flag is only stored here and returned by getDocAuthorized.
        this.authorized = authorized;
    }

    @Override
    public boolean getDocAuthorized() {
        return this.authorized;
    }

    @Override
    public void sendMessageToDoc(DocSendCommand cmd) {

    }

    @Override
    public void activeDoc(String docId) {

    }

    @Override
    public void removeDoc(String docId) {

    }

    @Override
    public void openDoc(DocCommand cmd) {
        // An override records the id only if it calls this method; until then getDocumentId
        // returns null.
        docId = cmd.getDocId();
    }

    @Override
    public void minDoc(String docId) {

    }

    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        if(this.eventListeners == null) {
            eventListeners = new ArrayList<>();
        }
        eventListeners.add(listener);
    }

    @Override
    public void unRegisterDocumentListener(DocumentEventListener listener) {
        // Removal is skipped when nothing was ever registered or the list is empty. Removing a
        // listener that is not in the list leaves the list unchanged.
        if(!(this.eventListeners == null || this.eventListeners.isEmpty())) {
            eventListeners.remove(listener);
        }
    }

    @Override
    public void clearListeners() {
        if(this.eventListeners != null) {
            // The list is emptied but kept, so later registrations reuse the same object.
            this.eventListeners.clear();
        }
    }

    @Override
    public String getDocumentId() {
        return this.docId;
    }


    /**
     * Adapter with empty callbacks, so callers can extend it and override only the events they
     * need.
     */
    public static class SimpleDocumentListener implements DocumentEventListener {

        @Override
        public void docOpened(DocCommand cmd, boolean success, String reason) {

        }

        @Override
        public void docGesture(MouseEventCommand cmd, boolean success) {

        }

        @Override
        public void docGotoPage(GotoDocPageCommand cmd, boolean success) {

        }

        @Override
        public void docPlay(DocPlayControlCommand cmd, boolean success) {

        }

        @Override
        public void docRemoved(String docId,boolean success) {

        }

        @Override
        public void docMessageSend(DocSendCommand cmd) {

        }

        @Override
        public void docScrolled(DocScrollCommand cmd, boolean success) {

        }

        @Override
        public void docHeight(int height) {
        }

        @Override
        public void docAdjust(AdjustDocGeometryCommand cmd, boolean success) {

        }

        @Override
        public void docScrollResult(int result) {

        }

        @Override
        public void doMined(String docId,boolean success) {

        }

    }
}
