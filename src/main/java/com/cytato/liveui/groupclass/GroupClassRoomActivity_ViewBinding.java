/*
 * Binds the views of GroupClassRoomActivity to its fields in the ButterKnife style. The
 * constructor looks up each view by resource id under a root view, checks it against the field's
 * type, and assigns it to the activity. Three of those views also get debounced click listeners
 * that call activity methods. The binding keeps those three views in its own fields so that unbind
 * can detach their listeners. unbind then clears every bound field on the activity. A second call
 * to unbind throws, because target is already null.
 */
package com.cytato.liveui.groupclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.widget.GroupHandUpView;
import com.cytato.liveui.groupclass.widget.GroupTopWindowArea;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.GroupClassOnlineTestView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.NewDragViewLimit;
import com.cytato.liveui.view.ResponderView;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupClassRoomActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the binding as already
     * released.
     */
    public GroupClassRoomActivity target;

    /**
     * Holds the full-screen switch view so unbind can remove its click listener; the next two
     * fields do the same for the hide-teacher and show-teacher views.
     */
    public View view7f0b00a6;

    public View view7f0b00b3;

    public View view7f0b00a8;

    @UiThread
    public GroupClassRoomActivity_ViewBinding(GroupClassRoomActivity target) {
        // Uses the window's decor view as the search root, so views anywhere in the activity's
        // content can be found; if the layout is not yet inflated, the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupClassRoomActivity_ViewBinding(final GroupClassRoomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.group_class_container, "field 'mRootView'", ViewGroup.class);
        target.mLayoutPPTRootView = Utils.findRequiredViewAsType(source, R.id.group_class_container_in, "field 'mLayoutPPTRootView'", ConstraintLayout.class);
        target.mPPTContainer = Utils.findRequiredViewAsType(source, R.id.group_class_ppt_fragment_container, "field 'mPPTContainer'", FrameLayout.class);
        target.mRtmpView = Utils.findRequiredViewAsType(source, R.id.group_class_full_screen_rtmp_view, "field 'mRtmpView'", FrameLayout.class);
        target.mIvRtmpBg = Utils.findRequiredViewAsType(source, R.id.group_class_full_screen_rtmp_iv, "field 'mIvRtmpBg'", ImageView.class);
        target.mFullScreenArea = Utils.findRequiredViewAsType(source, R.id.group_class_go_platform_full_screen_fl, "field 'mFullScreenArea'", FrameLayout.class);
        target.mGoPlatformContainerRl = Utils.findRequiredViewAsType(source, R.id.group_class_go_platform_stream_container, "field 'mGoPlatformContainerRl'", ViewGroup.class);
        target.mFLTeacherVideoArea = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_fl_teacher_local_video_area, "field 'mFLTeacherVideoArea'", FrameLayout.class);
        target.mDragView = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_moveview_teacher_local_video_area, "field 'mDragView'", NewDragViewLimit.class);
        target.mFLTeacherVideoParent = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_fl_moveview_teacher, "field 'mFLTeacherVideoParent'", FrameLayout.class);
        target.mFLTeacherVideo = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_fl_teacher_video, "field 'mFLTeacherVideo'", FrameLayout.class);
        target.mIvTeacherBg = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_iv_bg, "field 'mIvTeacherBg'", ImageView.class);
        target.mTvTeacherBg = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_tv_bg, "field 'mTvTeacherBg'", TextView.class);
        target.mIvTeacherName = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_tv_name, "field 'mIvTeacherName'", TextView.class);
        // The view is found first and cast afterward, because the same instance is needed both for
        // the field and for the click listener below.
        view = Utils.findRequiredView(source, R.id.group_class_teacher_iv_gone, "field 'mIvTeacherGone' and method 'goneTeacherArea'");
        target.mIvTeacherGone = Utils.castView(view, R.id.group_class_teacher_iv_gone, "field 'mIvTeacherGone'", ImageView.class);
        // Kept so that unbind can clear this view's listener later.
        view7f0b00b3 = view;
        // A DebouncingOnClickListener ignores further clicks on any debounced view until a
        // re-enable posted to the main thread runs, so a quick double tap calls goneTeacherArea
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goneTeacherArea();
            }
        });
        target.mIvTeacherOffline = Utils.findRequiredViewAsType(source, R.id.group_class_teacher_img_user_offline, "field 'mIvTeacherOffline'", ImageView.class);
        target.mOnlineTestView = Utils.findRequiredViewAsType(source, R.id.group_class_online_test_view, "field 'mOnlineTestView'", GroupClassOnlineTestView.class);
        target.mDiceView = Utils.findRequiredViewAsType(source, R.id.group_class_item_dice, "field 'mDiceView'", DiceView.class);
        target.mResponderTv = Utils.findRequiredViewAsType(source, R.id.group_class_responder_tv, "field 'mResponderTv'", ResponderView.class);
        target.mTimerView = Utils.findRequiredViewAsType(source, R.id.group_class_item_timer, "field 'mTimerView'", TimerView.class);
        target.mTopWindowAreaRl = Utils.findRequiredViewAsType(source, R.id.group_class_top_window_layout, "field 'mTopWindowAreaRl'", GroupTopWindowArea.class);
        // Same find, cast and listener sequence as the hide button above, wired to
        // showTeacherArea.
        view = Utils.findRequiredView(source, R.id.group_class_iv_teacher_video_show, "field 'mIvShowTeacherVideo' and method 'showTeacherArea'");
        target.mIvShowTeacherVideo = Utils.castView(view, R.id.group_class_iv_teacher_video_show, "field 'mIvShowTeacherVideo'", ImageView.class);
        view7f0b00a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTeacherArea();
            }
        });
        target.mIvRanking = Utils.findRequiredViewAsType(source, R.id.group_class_iv_ranking, "field 'mIvRanking'", ImageView.class);
        target.mHandUpView = Utils.findRequiredViewAsType(source, R.id.group_class_hand_up_container_ll, "field 'mHandUpView'", GroupHandUpView.class);
        target.mIvChat = Utils.findRequiredViewAsType(source, R.id.group_classt_iv_chat, "field 'mIvChat'", ImageView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        // Same sequence again; clicks on this view toggle full screen through fullScreenSwitch.
        view = Utils.findRequiredView(source, R.id.group_class_iv_full_screen_switch, "field 'mIvFullScreenSwitch' and method 'fullScreenSwitch'");
        target.mIvFullScreenSwitch = Utils.castView(view, R.id.group_class_iv_full_screen_switch, "field 'mIvFullScreenSwitch'", ImageView.class);
        view7f0b00a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fullScreenSwitch();
            }
        });
        target.mTvChatMsgCount = Utils.findRequiredViewAsType(source, R.id.group_class_tv_chat_message_count, "field 'mTvChatMsgCount'", TextView.class);
        target.mFLChatViewContainer = Utils.findRequiredViewAsType(source, R.id.group_class_chat_view_container, "field 'mFLChatViewContainer'", FrameLayout.class);
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_webview, "field 'mChatView'", ChatView.class);
        target.mChatInputEt = Utils.findRequiredViewAsType(source, R.id.edit_text_chat, "field 'mChatInputEt'", EditText.class);
        target.mChatTakePhotoBt = Utils.findRequiredViewAsType(source, R.id.input_dialog_take_photo_bt, "field 'mChatTakePhotoBt'", ImageView.class);
        // Looked up without a type check, so mChatSendBt is only known to be a View; the
        // interaction parent below is handled the same way.
        target.mChatSendBt = Utils.findRequiredView(source, R.id.text_btn_send, "field 'mChatSendBt'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_class_layout_title, "field 'mTitleBar'", ClassTitleBar.class);
        target.mHelpView = Utils.findRequiredViewAsType(source, R.id.group_class_layout_help, "field 'mHelpView'", HelpView.class);
        target.mFLChangeServiceBg = Utils.findRequiredViewAsType(source, R.id.group_class_change_stream_service, "field 'mFLChangeServiceBg'", FrameLayout.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.group_class_tv_tip, "field 'mTvTip'", TextView.class);
        target.rankContainer = Utils.findRequiredViewAsType(source, R.id.rank_container, "field 'rankContainer'", ConstraintLayout.class);
        target.mWebViewRank = Utils.findRequiredViewAsType(source, R.id.web_view_rank, "field 'mWebViewRank'", WcrWebView.class);
        target.mWebViewInteraction = Utils.findRequiredViewAsType(source, R.id.web_view_interaction, "field 'mWebViewInteraction'", InteractionWebView.class);
        target.mWebViewInteractionParent = Utils.findRequiredView(source, R.id.group_class_view_interaction_layout_all, "field 'mWebViewInteractionParent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local first, so a second call fails fast with IllegalStateException
        // instead of clearing fields again.
        GroupClassRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views; any later use of these fields in the
        // activity sees null.
        target.mRootView = null;
        target.mLayoutPPTRootView = null;
        target.mPPTContainer = null;
        target.mRtmpView = null;
        target.mIvRtmpBg = null;
        target.mFullScreenArea = null;
        target.mGoPlatformContainerRl = null;
        target.mFLTeacherVideoArea = null;
        target.mDragView = null;
        target.mFLTeacherVideoParent = null;
        target.mFLTeacherVideo = null;
        target.mIvTeacherBg = null;
        target.mTvTeacherBg = null;
        target.mIvTeacherName = null;
        target.mIvTeacherGone = null;
        target.mIvTeacherOffline = null;
        target.mOnlineTestView = null;
        target.mDiceView = null;
        target.mResponderTv = null;
        target.mTimerView = null;
        target.mTopWindowAreaRl = null;
        target.mIvShowTeacherVideo = null;
        target.mIvRanking = null;
        target.mHandUpView = null;
        target.mIvChat = null;
        target.mIvClose = null;
        target.mIvFullScreenSwitch = null;
        target.mTvChatMsgCount = null;
        target.mFLChatViewContainer = null;
        target.mChatView = null;
        target.mChatInputEt = null;
        target.mChatTakePhotoBt = null;
        target.mChatSendBt = null;
        target.mTitleBar = null;
        target.mHelpView = null;
        target.mFLChangeServiceBg = null;
        target.mTvTip = null;
        target.rankContainer = null;
        target.mWebViewRank = null;
        target.mWebViewInteraction = null;
        target.mWebViewInteractionParent = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // referring to it; each view field is nulled only after its listener has been cleared.
        view7f0b00b3.setOnClickListener(null);
        view7f0b00b3 = null;
        view7f0b00a8.setOnClickListener(null);
        view7f0b00a8 = null;
        view7f0b00a6.setOnClickListener(null);
        view7f0b00a6 = null;
    }
}
