/*
 * Gives typed access to the nine id-bearing views of appui_reply_popup. There are two input
 * groups, sender and content, and each has a label TextView, a limit TextView, an EditText and a
 * shape container; there is also a send button. Callers inflate the layout or bind a view that is
 * already inflated. The short overloads supply DataBindingUtil.getDefaultComponent(), and the
 * component-taking ones call ViewDataBinding's bind or inflateInternal with this layout's id and
 * cast the result. The subclass constructor sets every view field once, and all of them are final.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public abstract class AppuiReplyPopupBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentInput;

  /**
   * Its type differs from senderInputContainer's: this one is a ShapeRelativeLayout and that one
   * is a ShapeFrameLayout. Code that treats both containers as one type must therefore use a
   * common supertype.
   */
  @NonNull
  public final ShapeRelativeLayout contentInputContainer;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final TextView contentLimit;

  @NonNull
  public final ShapeTextView send;

  @NonNull
  public final EditText senderInput;

  @NonNull
  public final ShapeFrameLayout senderInputContainer;

  @NonNull
  public final TextView senderLabel;

  @NonNull
  public final TextView senderLimit;

  /**
   * Parameters are in alphabetical field order, and the subclass must follow that order when it
   * passes views from its slot array. Two EditTexts and four TextViews share types, so a swapped
   * argument would still compile but would attach the wrong view to a field.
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

  public static AppuiReplyPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static AppuiReplyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppuiReplyPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppuiReplyPopupBinding)bind(component, view, com.valvoza.merchant.core.ui.R.layout.appui_reply_popup);
  }

  @Deprecated
  @NonNull
  public static AppuiReplyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AppuiReplyPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_reply_popup, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root stays detached and its XML layout params are not applied
   * until the caller adds it to a parent.
   */
  @NonNull
  public static AppuiReplyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppuiReplyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AppuiReplyPopupBinding)inflateInternal(inflater, com.valvoza.merchant.core.ui.R.layout.appui_reply_popup, null, false, component);
  }
}
