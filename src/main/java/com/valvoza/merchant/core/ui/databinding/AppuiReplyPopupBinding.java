package com.valvoza.merchant.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvoza.base.ui.widget.shape.ShapeFrameLayout;
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout;
import com.valvoza.base.ui.widget.shape.ShapeTextView;

import f.b.i0;
import f.b.j0;
import f.l.m_2;

/**
 * Typed views of appui_reply_popup: a sender field and a content field, each with its label, limit
 * view and input container, plus the send button.
 */
public abstract class AppuiReplyPopupBinding extends ViewDataBinding {
  @i0
  public final EditText contentInput;

  @i0
  public final ShapeRelativeLayout contentInputContainer;

  @i0
  public final TextView contentLabel;

  @i0
  public final TextView contentLimit;

  @i0
  public final ShapeTextView send;

  @i0
  public final EditText senderInput;

  @i0
  public final ShapeFrameLayout senderInputContainer;

  @i0
  public final TextView senderLabel;

  @i0
  public final TextView senderLimit;

  /**
   * Parameters follow field-name order, not layout order. The Impl pairs each one with its own
   * binding index, so reordering here needs the matching change there.
   */
  public AppuiReplyPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentInput, ShapeRelativeLayout contentInputContainer, TextView contentLabel,
      TextView contentLimit, ShapeTextView send, EditText senderInput,
      ShapeFrameLayout senderInputContainer, TextView senderLabel, TextView senderLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentInput = contentInput;
    this.contentInputContainer = contentInputContainer;
    this.contentLabel = contentLabel;
    this.contentLimit = contentLimit;
    this.send = send;
    this.senderInput = senderInput;
    this.senderInputContainer = senderInputContainer;
    this.senderLabel = senderLabel;
    this.senderLimit = senderLimit;
  }

  /**
   * Only valid for a view inflated from appui_reply_popup; for any other layout the cast in the
   * component overload fails.
   */
  public static AppuiReplyPopupBinding bind(@i0 View view) {
    return bind(view, m_2.i());
  }

  @i0
  public static AppuiReplyPopupBinding inflate(@i0 LayoutInflater inflater,
      @j0 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, m_2.i());
  }

  @Deprecated
  public static AppuiReplyPopupBinding bind(@i0 View view, @j0 Object component) {
    return (AppuiReplyPopupBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_reply_popup);
  }

  @Deprecated
  @i0
  public static AppuiReplyPopupBinding inflate(@i0 LayoutInflater inflater,
      @j0 ViewGroup root, boolean attachToRoot, @j0 Object component) {
    return (AppuiReplyPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_reply_popup, root, attachToRoot, component);
  }

  @i0
  public static AppuiReplyPopupBinding inflate(@i0 LayoutInflater inflater) {
    return inflate(inflater, m_2.i());
  }

  @Deprecated
  @i0
  public static AppuiReplyPopupBinding inflate(@i0 LayoutInflater inflater,
      @j0 Object component) {
    // With no parent, the root's layout_* attributes are not applied and the view is left
    // unattached.
    return (AppuiReplyPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_reply_popup, null, false, component);
  }
}
