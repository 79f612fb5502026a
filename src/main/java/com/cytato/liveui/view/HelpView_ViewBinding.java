/*
 * ButterKnife binding for HelpView. It finds the help web view, the retry button and the
 * no-network layout in the source view and assigns them to the target's fields. It also wires the
 * retry button to onRetry through a debouncing click listener. unbind clears those fields and the
 * click listener; calling it a second time throws IllegalStateException.
 */
package com.cytato.liveui.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpView_ViewBinding implements Unbinder {
  public HelpView target;

  public View btnRetryView;

  @UiThread
  public HelpView_ViewBinding(HelpView target) {
    // Uses the HelpView itself as the source for looking up its child views.
    this(target, target);
  }

  @UiThread
  public HelpView_ViewBinding(final HelpView target, View source) {
    this.target = target;

    target.webViewHelp = Utils.findRequiredViewAsType(source, R.id.web_view_help, "field 'webViewHelp'", WcrWebView.class);
    View view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onRetry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    target.rlNoNetwork = Utils.findRequiredViewAsType(source, R.id.rl_no_network, "field 'rlNoNetwork'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewHelp = null;
    target.btnRetry = null;
    target.rlNoNetwork = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
