/*
 * Binds the small-class activity's layout views into its fields and wires three clickable views to
 * its handler methods, then undoes both in unbind. The constructor looks up every view by resource
 * id under one root view, and each "required" lookup throws, naming the field or method in its
 * message, when the id is missing or the view has the wrong type. Clicks go through ButterKnife's
 * debouncing listener, so a rapid second tap is dropped. The three clickable views are also kept
 * in this object's own fields because unbind has to detach their listeners after the target's
 * fields are cleared. unbind may run only once per binding.
 */
package com.cytato.liveui.smallclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytato.chat.ui.ChatView;
import com.cytato.liveui.R;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.liveui.smallclass.widget.HandUpView;
import com.cytato.liveui.smallclass.widget.TopWindowArea;
import com.cytato.liveui.ui.dialog.SmallClassGroupRankPage;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.SmallClassOnlineTestView;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SmallClassActivity_ViewBinding implements Unbinder {
  public SmallClassActivity target;

  public View view7f0b0197;

  public View view7f0b00c3;

  public View view7f0b00fe;

  @UiThread
  public SmallClassActivity_ViewBinding(SmallClassActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's window is
    // reachable; it has to run after the content view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallClassActivity_ViewBinding(final SmallClassActivity target, View source) {
    // Kept so unbind can find and clear the same activity; a null here later marks the binding as
    // already released.
    this.target = target;

    // Each lookup checks both presence and class, so a layout change that drops an id or swaps a
    // widget type fails here at bind time instead of later at first use.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mRootView'", ViewGroup.class);
    target.mTopWindowAreaRl = Utils.findRequiredViewAsType(source, R.id.top_window_layout, "field 'mTopWindowAreaRl'", TopWindowArea.class);
    target.mPPTContainer = Utils.findRequiredViewAsType(source, R.id.ppt_fragment_container, "field 'mPPTContainer'", FrameLayout.class);
    target.mDiceView = Utils.findRequiredViewAsType(source, R.id.item_dice, "field 'mDiceView'", DiceView.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.item_timer, "field 'mTimerView'", TimerView.class);
    target.mResponderTv = Utils.findRequiredViewAsType(source, R.id.responder_tv, "field 'mResponderTv'", ResponderView.class);
    target.mOnlineTestView = Utils.findRequiredViewAsType(source, R.id.online_test_view, "field 'mOnlineTestView'", SmallClassOnlineTestView.class);
    target.mHandUpView = Utils.findRequiredViewAsType(source, R.id.hand_up_container_ll, "field 'mHandUpView'", HandUpView.class);
    target.mChatImageBt = Utils.findRequiredViewAsType(source, R.id.chat_iv, "field 'mChatImageBt'", ImageView.class);
    target.mChatMsgCount = Utils.findRequiredViewAsType(source, R.id.chat_message_count_tv, "field 'mChatMsgCount'", TextView.class);
    target.mChatViewContainer = Utils.findRequiredViewAsType(source, R.id.chat_view_container, "field 'mChatViewContainer'", FrameLayout.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_webview, "field 'mChatView'", ChatView.class);
    target.mChatInputEt = Utils.findRequiredViewAsType(source, R.id.edit_text_chat, "field 'mChatInputEt'", EditText.class);
    target.mChatTakePhotoBt = Utils.findRequiredViewAsType(source, R.id.input_dialog_take_photo_bt, "field 'mChatTakePhotoBt'", ImageView.class);
    // This lookup has no type check, so the send button field is a plain View and any widget with
    // this id is accepted.
    target.mChatSendBt = Utils.findRequiredView(source, R.id.text_btn_send, "field 'mChatSendBt'");
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mTitleBar'", ClassTitleBar.class);
    target.mHelpView = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'mHelpView'", HelpView.class);
    target.mChangeServiceBg = Utils.findRequiredViewAsType(source, R.id.change_stream_service, "field 'mChangeServiceBg'", FrameLayout.class);
    target.mWebViewInteraction = Utils.findRequiredViewAsType(source, R.id.web_view_interaction, "field 'mWebViewInteraction'", InteractionWebView.class);
    target.mWebViewInteractionParent = Utils.findRequiredView(source, R.id.view_interaction_layout_all, "field 'mWebViewInteractionParent'");
    // One local is reused for the three clickable views; each is copied into a field of this
    // binding so unbind can remove its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.smallclass_full_screen_switch_iv, "field 'mFullScreenSwitchIv' and method 'onFullScreenSwitchClick'");
    target.mFullScreenSwitchIv = view;
    view7f0b0197 = view;
    // The anonymous listener captures the activity, so the view holds a reference to it until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenSwitchClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.group_rank_iv, "field 'mGroupRankIv' and method 'onGroupIvClick'");
    target.mGroupRankIv = view;
    view7f0b00c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupIvClick();
      }
    });

    target.mGroupPage = Utils.findRequiredViewAsType(source, R.id.group_rank_page, "field 'mGroupPage'", SmallClassGroupRankPage.class);
    // The close icon has no target field; only its click is bound, so this binding's field is the
    // only reference that unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0b00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the target reference first, so a second call throws instead of running on a released
   * activity, then nulls every bound field and detaches the three listeners that capture the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because the field is nulled right after the check, but the old target is
    // still needed to clear its fields.
    SmallClassActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRootView = null;
    target.mTopWindowAreaRl = null;
    target.mPPTContainer = null;
    target.mDiceView = null;
    target.mTimerView = null;
    target.mResponderTv = null;
    target.mOnlineTestView = null;
    target.mHandUpView = null;
    target.mChatImageBt = null;
    target.mChatMsgCount = null;
    target.mChatViewContainer = null;
    target.mChatView = null;
    target.mChatInputEt = null;
    target.mChatTakePhotoBt = null;
    target.mChatSendBt = null;
    target.mTitleBar = null;
    target.mHelpView = null;
    target.mChangeServiceBg = null;
    target.mWebViewInteraction = null;
    target.mWebViewInteractionParent = null;
    target.mFullScreenSwitchIv = null;
    target.mGroupRankIv = null;
    target.mGroupPage = null;

    // Listeners are removed through this binding's own fields, since the activity's matching
    // fields were already set to null above.
    view7f0b0197.setOnClickListener(null);
    view7f0b0197 = null;
    view7f0b00c3.setOnClickListener(null);
    view7f0b00c3 = null;
    view7f0b00fe.setOnClickListener(null);
    view7f0b00fe = null;
  }
}
