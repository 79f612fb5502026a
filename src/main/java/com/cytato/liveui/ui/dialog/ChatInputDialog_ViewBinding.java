/*
 * Binds ChatInputDialog's three views from an inflated layout, connects their events, and undoes
 * both in unbind. The constructor finds each view by id, assigns it to the dialog's field, and
 * keeps its own reference so unbind can later detach the listeners it added. Clicks on the camera
 * and send views go through DebouncingOnClickListener to onTakePhoto and onSendClick. Text edits
 * reach onTextChanged after each change.
 */
package com.cytato.liveui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.roundview.RoundTextView;
import com.cytato.liveui.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatInputDialog_ViewBinding implements Unbinder {
  public ChatInputDialog target;

  /**
   * Held so unbind can detach the click listener after the dialog's own fields are cleared.
   */
  public View view7f0b00fc;

  public TextWatcher view7f0b0063TextWatcher;

  public View view7f0b0063;

  public View view7f0b002c;

  @UiThread
  public ChatInputDialog_ViewBinding(final ChatInputDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing, and castView throws
    // if the view is not the expected class.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onTakePhoto'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    view7f0b00fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_message, "field 'etMessage' and method 'onTextChanged'");
    target.etMessage = Utils.castView(view, R.id.et_message, "field 'etMessage'", EditText.class);
    view7f0b0063 = view;
    // Only afterTextChanged forwards to the dialog, matching the dialog's AFTER_TEXT_CHANGED
    // binding; the other two callbacks do nothing.
    view7f0b0063TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0063TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSendClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", RoundTextView.class);
    view7f0b002c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputDialog target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCamera = null;
    target.etMessage = null;
    target.btnSend = null;

    // Listeners are removed through the kept references, because the dialog's fields were set to
    // null just above.
    view7f0b00fc.setOnClickListener(null);
    view7f0b00fc = null;
    ((TextView) view7f0b0063).removeTextChangedListener(view7f0b0063TextWatcher);
    view7f0b0063TextWatcher = null;
    view7f0b0063 = null;
    view7f0b002c.setOnClickListener(null);
    view7f0b002c = null;
  }
}
