/*
 * Runs one media player and its view as a document of the DOC_AI type. Open, play, pause, seek,
 * bring-to-front, minimize and remove commands become calls on the INiceMediaPlayer and visibility
 * changes on playerView. Results go to the DocumentEventListeners in
 * AbstractDocument.eventListeners. Some are sent at once and some come from a one-shot player
 * listener that removes itself after its first matching event. Geometry commands go only to the
 * empty base method, so the view is never moved or resized here.
 */
package com.cytato.document;

import android.view.View;

import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;

public class AIDocument extends AbstractDocument {
    
    public INiceMediaPlayer player;
    public View parentView, playerView;
    public AIDocument(INiceMediaPlayer player,View playerView){
        this.player = player;
        // The parent is read once, at construction, so the player view should already be attached
        // to it; a later reparenting is not picked up.
        this.parentView = (View) playerView.getParent();
        this.playerView = playerView;
    }


    @Override
    public void activeDoc(String docId) {
        this.playerView.bringToFront();
    }

    @Override
    public void adjustDocPosition(final AdjustDocGeometryCommand cmd) {
        super.adjustDocPosition(cmd);
    }

    @Override
    public void minDoc(String docId) {
        // The base minDoc is empty. GONE hides the view and frees its layout space, and stop ends
        // playback before listeners get doMined with success true.
        super.minDoc(docId);
        this.playerView.setVisibility(View.GONE);
        this.player.stop();
        if (eventListeners != null) {
            for (DocumentEventListener listener : eventListeners) {
                listener.doMined(docId,true);
            }
        }
    }

    @Override
    public void openDoc(final DocCommand cmd) {
        // This does not call super.openDoc, so docId is not recorded by this method.
        this.playerView.setVisibility(View.VISIBLE);
        this.player.setMediaName(cmd.getDocName());
        this.player.prepare(cmd.getDocUrl());
        // One-shot listener: whichever of error or ready fires first reports docOpened (false or
        // true, with an empty reason) and then detaches, so a later event is not reported as a
        // second open.
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener(){
            @Override
            public void onPlayerError(int errorCode, String errMsg) {
                super.onPlayerError(errorCode, errMsg);
                if(eventListeners != null) {
                    for(DocumentEventListener listener : eventListeners) {
                        listener.docOpened(cmd,false,"");
                    }
                }
                player.removePlayerEventListener(this);
            }
            @Override
            public void onPlayerReady() {
                super.onPlayerReady();
                if(eventListeners != null) {
                    for(DocumentEventListener listener : eventListeners) {
                        listener.docOpened(cmd,true,"");
                    }
                }
                player.removePlayerEventListener(this);
            }
        });
    }

    @Override
    public void play(final DocPlayControlCommand cmd) {
        super.play(cmd);
        int playState = cmd.getPlayState();
        // The player position is divided by 1000 and truncated; for example 12500 becomes 12.
        int currentPosition = (int) (player.getCurrentPosition()/1000);
        // A seek happens when that value is 0 or differs by more than 3 from the command. For
        // example, 12 against a command of 14 skips the seek, while 12 against 20 seeks.
        // cmd.getPosition() is passed to seekTo unscaled.
        if (currentPosition == 0 || Math.abs((cmd.getPosition() - currentPosition)) > 3) {
            player.seekTo(cmd.getPosition());
        }
        // State 1 starts playback and reports docPlay only when the player signals start, then the
        // listener removes itself.
        if (playState == 1) {
            player.start();
            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener(){
                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    if(eventListeners != null) {
                        for(DocumentEventListener listener : eventListeners) {
                            listener.docPlay(cmd,true);
                        }
                    }
                    player.removePlayerEventListener(this);
                }
            });
        } else if (playState == 2) {
            // State 2 pauses and waits for the pause event before reporting.
            player.pause();
            player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener(){
                @Override
                public void onPlayerPause() {
                    super.onPlayerPause();
                    if(eventListeners != null) {
                        for(DocumentEventListener listener : eventListeners) {
                            listener.docPlay(cmd,true);
                        }
                    }
                    player.removePlayerEventListener(this);
                }
            });
        } else {
            // Any other state also pauses but reports docPlay at once, without waiting for a
            // player event.
            player.pause();
            if(eventListeners != null) {
                for(DocumentEventListener listener : eventListeners) {
                    listener.docPlay(cmd,true);
                }
            }
        }
    }

    @Override
    public void removeDoc(String docId) {
        super.removeDoc(docId);
        this.playerView.setVisibility(View.GONE);
        // Same steps as minDoc, except that listeners get docRemoved instead of doMined.
        player.stop();
        if(eventListeners != null) {
            for(DocumentEventListener listener : eventListeners) {
                listener.docRemoved(docId,true);
            }
        }
    }


    @Override
    public int getDocumentType() {
        return Document.DOC_AI;
    }
}
