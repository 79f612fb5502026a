/*
 * Shows a video stream as a DOC_MP4 document whose view is placed and sized from remote geometry
 * commands. openDoc shows the view, prepares the stream and reports docOpened, true or false, from
 * a one-shot player listener. Play, minimize and remove drive the player and report back through
 * eventListeners, as the other media documents do. adjustDocPosition converts the command's
 * rectangle from the sender's canvas to the parent's pixels and applies it later through
 * playerView.post.
 */
package com.cytato.document;

import android.view.View;
import android.view.ViewGroup;

import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.baseplayer.AbstractAndroidMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;

public class VideoDocument extends AbstractDocument{
    
    public INiceMediaPlayer player;
    public View parentView, playerView;
    public VideoDocument(INiceMediaPlayer player,View videoView){
        this.player = player;
        // The parent is captured once, at construction, so the video view must already be
        // attached.
        this.parentView = (View) videoView.getParent();
        this.playerView = videoView;
    }

    @Override
    public void activeDoc(String docId) {
        this.playerView.bringToFront();
    }

    @Override
    public void adjustDocPosition(final AdjustDocGeometryCommand cmd) {
        super.adjustDocPosition(cmd);
        // The parent size is read now, on the calling thread, while the margins are applied later
        // in the posted runnable.
        int pw = parentView.getWidth();
        int ph = parentView.getHeight();
        // The sender's canvas height is derived from its width and the parent's aspect ratio, so x
        // and w scale against cw and y and h against ch. Example: a 1600x900 parent gives pRate
        // 1.78, and cw 1280 gives ch 720.
        float pRate = (pw * 1.f) / ph;

        int cw = cmd.getCw();
        int ch = (int) (cw/pRate);
        // Continuing the example, x 0, y 90, w 1280 and h 540 give fractions 0, 0.125, 1 and 0.75.
        // That yields left 0, top 112, width 1600 and height 675.
        float rw = cmd.getX() * 1.0f / cw;
        float rh = cmd.getY() * 1.0f / ch;
        float rww = cmd.getW() * 1.0f / cw;
        float rhh = cmd.getH() * 1.0f / ch;
        // Aspect of the requested rectangle; 1280/540 is about 2.37, wider than 1.78, so
        // isHorizontal is true.
        float rate = cmd.getW() * 1.0f / cmd.getH();
        int fullScreen = cmd.getFullScreen();
        boolean fullFit = false;
        // Mode 1 keeps the rectangle's size but centres it. Mode 2 collapses it to zero size at
        // the top-left corner. Any other value uses the rectangle as given.
        if (fullScreen == 1) {
            fullFit = true;
        } else if (cmd.getFullScreen() == 2) {
            rw = 0;
            rh = 0;
            rww = 0;
            rhh = 0;
        }
        final int left = (int) (rw * pw);
        final int top = (int) (rh * ph);
        final int width = (int) (rww * pw);
        final int height = (int) (rhh * ph);
        final boolean isHorizontal = rate > pRate;
        final boolean isFullScreen = fullFit;
        // post queues the layout change on the view's UI thread after the current work. It uses
        // only values captured as finals.
        playerView.post(new Runnable() {
            @Override
            public void run() {

                int finalLeft = left;
                int finalTop = top;
                ViewGroup.MarginLayoutParams parentMarginLayoutParams = (ViewGroup.MarginLayoutParams) playerView.getLayoutParams();
                // A view with no layout params yet gets new margin params of the computed size.
                // Existing params must be margin params, or the cast throws.
                if (parentMarginLayoutParams == null) {
                    parentMarginLayoutParams = new ViewGroup.MarginLayoutParams(width, height);
                }
                parentMarginLayoutParams.width = width;
                parentMarginLayoutParams.height = height;
                // center the player along the axis it does not fill
                if (isFullScreen) {
                    // In the example, top = 450 - 337.5 = 112.5, truncated to 112, with left 0. A
                    // rectangle narrower than the parent's aspect is instead centred horizontally
                    // with top 0.
                    if (isHorizontal) {
                        finalTop = (int) (ph * 1f / 2 - height * 1f / 2);
                        finalLeft = 0;
                    } else {
                        finalLeft = (int) (pw * 1f / 2 - width * 1f / 2);
                        finalTop = 0;
                    }
                }
                parentMarginLayoutParams.leftMargin = finalLeft;
                parentMarginLayoutParams.topMargin = finalTop;
                playerView.setLayoutParams(parentMarginLayoutParams);
            }
        });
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
        // This does not call super.openDoc, so docId is not set here. The name is set before
        // prepare, and the view is shown first.
        this.playerView.setVisibility(View.VISIBLE);
        this.player.setMediaName(cmd.getDocName());
        this.player.prepare(cmd.getDocUrl());
        // Handles error and ready alike: whichever fires first reports docOpened with matching
        // success and an empty reason, then detaches the listener.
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
        // The position is divided by 1000 and truncated. It is then compared with the command,
        // which seeks when the reading is 0 or the gap exceeds 3.
        int currentPosition = (int) (player.getCurrentPosition()/1000);
        if (currentPosition == 0 || Math.abs((cmd.getPosition() - currentPosition)) > 3) {
            player.seekTo(cmd.getPosition());
        }
        // State 1 waits for the start event and state 2 for the pause event before reporting
        // docPlay. Each listener removes itself after that one report.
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
            // Any other state pauses and reports success immediately.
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
        // Hides before stopping, then tells every listener that the document was removed.
        this.playerView.setVisibility(View.GONE);
        player.stop();
        if(eventListeners != null) {
            for(DocumentEventListener listener : eventListeners) {
                listener.docRemoved(docId,true);
            }
        }
    }


    @Override
    public int getDocumentType() {
        // The type code that identifies this class through the Document interface.
        return Document.DOC_MP4;
    }
}
