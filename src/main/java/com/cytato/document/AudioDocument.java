/*
 * Presents an audio stream as a DOC_MP3 document: a media player plus a fixed-size panel view that
 * is shown, hidden, raised and moved in response to document commands. openDoc records the id
 * through the base class, prepares the stream and reports docOpened once the player is ready.
 * Play, pause and seek commands follow the same rules as the other media documents and report
 * docPlay. adjustDocPosition maps the command's coordinates onto the parent view and clamps the
 * panel so it stays inside it.
 */
package com.cytato.document;

import android.view.View;
import android.view.ViewGroup;

import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;

public class AudioDocument extends AbstractDocument{

    public INiceMediaPlayer player;
    public View parentView, playerView;
    public AudioDocument(INiceMediaPlayer player, View videoView){
        this.player = player;
        this.parentView = (View) videoView.getParent();
        this.playerView = videoView;
    }

    /**
     * Moves the panel without resizing it. The sender's canvas is taken as cw wide and cw*3/4
     * tall, so x and y become fractions of that 4:3 area, which are then scaled to the parent's
     * current pixel size. Example: parent 1000x600 and cw 800 (height 600); x 400 and y 300 give
     * left 500 and top 300.
     */
    private void dealPlayerPos(AdjustDocGeometryCommand cmd) {
        int pw = parentView.getWidth();
        int ph = parentView.getHeight();
        int originWidth = cmd.getCw();
        int originHeight = cmd.getCw() * 3 / 4;
        float rw = cmd.getX() * 1.0f / originWidth;
        float rh = cmd.getY() * 1.0f / originHeight;
        float rww = cmd.getW() * 1.0f / originWidth;
        float rhh = cmd.getH() * 1.0f / originHeight;
        // The cast requires the panel's parent to give it margin layout params; any other params
        // type throws ClassCastException.
        ViewGroup.MarginLayoutParams parentMarginLayoutParams = (ViewGroup.MarginLayoutParams) this.playerView.getLayoutParams();
        int finalLeft = (int)(rw * pw);
        int finalTop = (int)(rh * ph);
        // keep the player panel inside the parent bounds
        if (finalLeft + DisplayUtils.dpToPixel(300) > pw) {
            // The panel is taken as 300dp by 80dp. At 2 pixels per dp, a left of 875 in a 1000px
            // parent becomes 1000 - 600 = 400. A parent narrower or shorter than the panel gives a
            // negative margin.
            finalLeft = (int) (pw - DisplayUtils.dpToPixel(300));
        }
        if (finalTop + DisplayUtils.dpToPixel(80) > ph) {
            finalTop = (int) (ph - DisplayUtils.dpToPixel(80));
        }
        parentMarginLayoutParams.leftMargin = finalLeft;
        parentMarginLayoutParams.topMargin = finalTop;
        this.playerView.setLayoutParams(parentMarginLayoutParams);
    }

    @Override
    public void activeDoc(String docId) {
        // Raises the panel above its siblings in the parent's drawing order.
        this.playerView.bringToFront();
    }

    @Override
    public void adjustDocPosition(final AdjustDocGeometryCommand cmd) {
        super.adjustDocPosition(cmd);
        // The base method is empty, so all positioning happens in dealPlayerPos. It runs on the
        // calling thread and uses the parent's size as measured at that moment.
        dealPlayerPos(cmd);
    }

    @Override
    public void minDoc(String docId) {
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
        // Calling super stores cmd's id as docId. Here the stream is prepared before the name is
        // set and before the panel is shown.
        super.openDoc(cmd);
        this.player.prepare(cmd.getDocUrl());
        this.player.setMediaName(cmd.getDocName());
        this.playerView.setVisibility(View.VISIBLE);
        // Only readiness is listened for, so only a successful open is reported to listeners.
        player.addPlayerEventListener(new AbstractAndroidMediaPlayer.SimplePlayerEventListener(){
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
        // Same seek rule as the other media documents: a reading of 0, or a gap of more than 3
        // from the commanded position, triggers seekTo.
        int currentPosition = (int) (player.getCurrentPosition()/1000);
        if (currentPosition == 0 || Math.abs((cmd.getPosition() - currentPosition)) > 3) {
            player.seekTo(cmd.getPosition());
        }
        // State 1 reports docPlay on the player's start event; state 2 reports it on the pause
        // event; any other state pauses and reports at once.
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
        // Stops playback before hiding the panel, then reports docRemoved with success true.
        this.player.stop();
        this.playerView.setVisibility(View.GONE);
        if(eventListeners != null) {
            for(DocumentEventListener listener : eventListeners) {
                listener.docRemoved(docId,true);
            }
        }
    }


    @Override
    public int getDocumentType() {
        // The type code that identifies this class through the Document interface.
        return Document.DOC_MP3;
    }
}
