/*
 * Binds the views of a DocumentFragment layout to the fragment's fields and wires three click
 * handlers, then undoes both in unbind. The constructor looks up each view by id in source with
 * ButterKnife's Utils, which throws if an id is absent or the view has the wrong type. For the web
 * view, doodle view and lost-connection text, the constructor also keeps the view in a field of
 * this binding so that unbind can detach its listener. unbind works once after construction, and a
 * second call throws.
 */
package com.cytato.liveui.one2one.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;
import com.cytato.liveui.view.CornerFrameLayout;
import com.cytato.media.AudioPlayer;
import com.cytato.media.VideoPlayer;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.view.ScribbleBarLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null means the bindings were already cleared.
     */
    public DocumentFragment target;

    /**
     * Kept only so that unbind can remove the web view's click listener.
     */
    public View view7f0b021f;

    public View view7f0b005a;

    public View view7f0b01f8;

    @UiThread
    public DocumentFragment_ViewBinding(final DocumentFragment target, View source) {
        this.target = target;

        target.cflFragment = Utils.findRequiredViewAsType(source, R.id.cfl_fragment, "field 'cflFragment'", CornerFrameLayout.class);
        View view;
        // The description string only feeds the exception message when the id is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.webview, "field 'webview' and method 'onWebClick'");
        target.webview = Utils.castView(view, R.id.webview, "field 'webview'", WcrWebView.class);
        view7f0b021f = view;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to onWebClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWebClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.doodle_view, "field 'doodleView' and method 'onDoodleClick'");
        target.doodleView = Utils.castView(view, R.id.doodle_view, "field 'doodleView'", ScribbleView.class);
        view7f0b005a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoodleClick();
            }
        });
        target.doodleControlBar = Utils.findRequiredViewAsType(source, R.id.doodle_control_bar, "field 'doodleControlBar'", ScribbleBarLayout.class);
        target.playerVideo = Utils.findRequiredViewAsType(source, R.id.player_video, "field 'playerVideo'", VideoPlayer.class);
        target.rlWatermark = Utils.findRequiredViewAsType(source, R.id.rl_watermark, "field 'rlWatermark'", RelativeLayout.class);
        target.playerVideoAI = Utils.findRequiredViewAsType(source, R.id.player_video_ai, "field 'playerVideoAI'", VideoPlayer.class);
        target.playerAudio = Utils.findRequiredViewAsType(source, R.id.player_audio, "field 'playerAudio'", AudioPlayer.class);
        // Bound as a plain View with no cast, so any view type at this id is accepted.
        target.whiteBoardView = Utils.findRequiredView(source, R.id.view_white_board, "field 'whiteBoardView'");
        target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.laserPen = Utils.findRequiredViewAsType(source, R.id.scribble_laser_pen, "field 'laserPen'", ImageView.class);
        // This view is both stored on the fragment and given a click listener, so it follows the
        // same find, cast and keep sequence as the web view.
        view = Utils.findRequiredView(source, R.id.tv_lost_connection, "field 'tvLostConnection' and method 'onLostConnClick'");
        target.tvLostConnection = Utils.castView(view, R.id.tv_lost_connection, "field 'tvLostConnection'", TextView.class);
        view7f0b01f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLostConnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DocumentFragment target = this.target;
        // A second unbind fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later unbind hits the check above.
        this.target = null;

        target.cflFragment = null;
        target.webview = null;
        target.doodleView = null;
        target.doodleControlBar = null;
        target.playerVideo = null;
        target.rlWatermark = null;
        target.playerVideoAI = null;
        target.playerAudio = null;
        target.whiteBoardView = null;
        target.ivTitleIcon = null;
        target.tvTitle = null;
        target.laserPen = null;
        target.tvLostConnection = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping it reachable.
        view7f0b021f.setOnClickListener(null);
        view7f0b021f = null;
        view7f0b005a.setOnClickListener(null);
        view7f0b005a = null;
        view7f0b01f8.setOnClickListener(null);
        view7f0b01f8 = null;
    }
}
