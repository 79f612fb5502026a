/*
 * Binds the views of the one-to-one class screen to fields of One2OneClassActivity, wires four
 * click handlers, and undoes both in unbind. The two-argument constructor looks up each required
 * view by id in a source view, casts it to the field's type and stores it on the activity. For the
 * four clickable views it also keeps the view in a field here, so unbind can detach the listener.
 * The one-argument constructor uses the window's decor view as the source. The constructors are
 * marked for the UI thread, and unbind may run only once.
 */
package com.cytato.liveui.one2one;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.cytato.chat.ui.ChatView;
import com.cytato.liveui.R;
import com.cytato.liveui.view.ClassTitleBar;
import com.cytato.liveui.view.DiceView;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.TimerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class One2OneClassActivity_ViewBinding implements Unbinder {

    /**
     * The activity that receives the bound views. unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    public One2OneClassActivity target;

    /**
     * Each of these holds a view whose click listener must be removed in unbind. Views with no
     * handler, such as mChatSendBt and mContentRootView, are not kept here. The close button is
     * kept here even though the activity has no field for it.
     */
    public View view7f0b003c;
    public View view7f0b0035;
    public View view7f0b014a;
    public View view7f0b00fe;

    @UiThread
    public One2OneClassActivity_ViewBinding(One2OneClassActivity target) {
        // Uses the window's decor view as the lookup root. The activity's content view must
        // therefore already be set when this runs, or the required lookups in the other
        // constructor fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public One2OneClassActivity_ViewBinding(final One2OneClassActivity target, View source) {
        this.target = target;

        View view;
        //布局根节点
        view = Utils.findRequiredView(source, R.id.cl_root, "field 'rootLayout' and method 'onRootClick'");
        // The root layout is both a field and a click target, so one lookup serves both, and the
        // description string names both.
        target.rootLayout = Utils.castView(view, R.id.cl_root, "field 'rootLayout'", ConstraintLayout.class);
        // Kept so unbind can detach the listener set next.
        view7f0b003c = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap calls onRootClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRootClick();
            }
        });
        //文档涂鸦画布
        target.flDocDoodleContainer = Utils.findRequiredViewAsType(source, R.id.fl_doc_doodle_container, "field 'flDocDoodleContainer'", FrameLayout.class);
        //老师视频
        target.flTeacherVideo = Utils.findRequiredViewAsType(source, R.id.fl_teacher_video, "field 'flTeacherVideo'", FrameLayout.class);
        //老师占位图
        target.ivTeacherPlaceHolder = Utils.findRequiredViewAsType(source, R.id.iv_teacher_place_holder, "field 'ivTeacherPlaceHolder'", ImageView.class);
        //老师静音图标
        target.ivTeacherAudio = Utils.findRequiredViewAsType(source, R.id.iv_teacher_audio, "field 'ivTeacherAudio'", ImageView.class);
        //屏幕共享标题
        target.tvShareLabel = Utils.findRequiredViewAsType(source, R.id.tv_share_label, "field 'tvShareLabel'", TextView.class);
        //老师姓名
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        //老师浮动视频容器
        target.flTeacherContainer = Utils.findRequiredViewAsType(source, R.id.fl_teacher_container, "field 'flTeacherContainer'", FrameLayout.class);
        //学生视频
        target.flStudentVideo = Utils.findRequiredViewAsType(source, R.id.fl_student_video, "field 'flStudentVideo'", FrameLayout.class);
        //学生视频占位图
        target.ivStudentVideoPlaceHolder = Utils.findRequiredViewAsType(source, R.id.iv_student_video_placeholder, "field 'ivStudentVideoPlaceHolder'", ImageView.class);
        //点赞
        target.tvUpvote = Utils.findRequiredViewAsType(source, R.id.tv_upvote, "field 'tvUpvote'", TextView.class);
        //文档标注授权图标
        target.ivAuthorize = Utils.findRequiredViewAsType(source, R.id.iv_authorize, "field 'ivAuthorize'", ImageView.class);
        //学生静音图标
        target.ivStudentAudio = Utils.findRequiredViewAsType(source, R.id.iv_student_audio, "field 'ivStudentAudio'", ImageView.class);
        //学生姓名名牌
        target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
        //奖励显示图标
        target.ivAward = Utils.findRequiredViewAsType(source, R.id.iv_award, "field 'ivAward'", ImageView.class);
        //学生浮动视频容器
        target.flStudentContainer = Utils.findRequiredViewAsType(source, R.id.fl_student_container, "field 'flStudentContainer'", FrameLayout.class);
        //聊天区
        target.flChatContainer = Utils.findRequiredViewAsType(source, R.id.fl_chat_container, "field 'flChatContainer'", FrameLayout.class);
        //屏幕共享视频容器
        target.flScreenVideo = Utils.findRequiredViewAsType(source, R.id.fl_screen_video, "field 'flScreenVideo'", FrameLayout.class);
        //上台模式视频容器
        target.flOnPlatformVideo = Utils.findRequiredViewAsType(source, R.id.fl_on_platform_video, "field 'flOnPlatformVideo'", FrameLayout.class);
        //骰子view
        target.mDiceView = Utils.findRequiredViewAsType(source, R.id.dice_view, "field 'mDiceView'", DiceView.class);
        //计时器view
        target.mTimerView = Utils.findRequiredViewAsType(source, R.id.timer_view, "field 'mTimerView'", TimerView.class);
        //五角星
        target.ivAwardStar = Utils.findRequiredViewAsType(source, R.id.iv_award_star, "field 'ivAwardStar'", ImageView.class);
        //抽屉
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        //帮助界面
        target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'layoutHelp'", HelpView.class);
        //工具条
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", ClassTitleBar.class);
        //聊天按钮
        view = Utils.findRequiredView(source, R.id.chat_iv, "field 'mChatImageBt' and method 'onChatInputClick'");
        // castView throws if the view at chat_iv is not an ImageView, so the layout and this type
        // must agree.
        target.mChatImageBt = Utils.castView(view, R.id.chat_iv, "field 'mChatImageBt'", ImageView.class);
        // Kept so unbind can clear the chat button's listener.
        view7f0b0035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatInputClick();
            }
        });
        //未读聊天消息提示
        target.mChatMsgCount = Utils.findRequiredViewAsType(source, R.id.chat_message_count_tv, "field 'mChatMsgCount'", TextView.class);
        //聊天历史消息
        target.mChatViewContainer = Utils.findRequiredViewAsType(source, R.id.chat_view_container, "field 'mChatViewContainer'", FrameLayout.class);
        // Bound as the ChatView type, so the view at chat_webview must be a ChatView in the layout
        // or the cast fails.
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_webview, "field 'mChatView'", ChatView.class);
        //聊天输入框
        target.mChatInputEt = Utils.findRequiredViewAsType(source, R.id.edit_text_chat, "field 'mChatInputEt'", EditText.class);
        //拍照图标按钮
        target.mChatTakePhotoBt = Utils.findRequiredViewAsType(source, R.id.input_dialog_take_photo_bt, "field 'mChatTakePhotoBt'", ImageView.class);
        //聊天发送按钮
        target.mChatSendBt = Utils.findRequiredView(source, R.id.text_btn_send, "field 'mChatSendBt'");
        //中央标题
        target.tvClassTitle = Utils.findRequiredViewAsType(source, R.id.tv_class_title, "field 'tvClassTitle'", TextView.class);
        //老师小视频姓名
        target.tvTeacherSmallName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_small_name, "field 'tvTeacherSmallName'", TextView.class);
        //老师摄像头图标
        target.ivTeacherCamera = Utils.findRequiredViewAsType(source, R.id.iv_teacher_camera, "field 'ivTeacherCamera'", ImageView.class);
        //学生摄像头图标
        target.ivStudentCamera = Utils.findRequiredViewAsType(source, R.id.iv_student_camera, "field 'ivStudentCamera'", ImageView.class);
        //全屏切换按钮
        view = Utils.findRequiredView(source, R.id.one2one_full_screen_switch_iv, "field 'mFullScreenSwitchIv' and method 'onFullScreenSwitchClick'");
        // Stored as a plain View with no cast, so the layout may use any view type for the
        // full-screen switch.
        target.mFullScreenSwitchIv = view;
        view7f0b014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullScreenSwitchClick();
            }
        });
        // The content root has no click handler, so only the activity field is set and nothing is
        // kept here.
        target.mContentRootView = Utils.findRequiredView(source, R.id.content_root, "field 'mContentRootView'");
        // The close button is bound for its click only. Since the activity gets no field for it,
        // view7f0b00fe is the only reference unbind can use to detach its listener.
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
     * Subclasses that override unbind must call this version so the fields and listeners below are
     * still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local before this.target is cleared, so the activity's fields
        // can still be nulled through it.
        One2OneClassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later call takes the throw branch above.
        this.target = null;

        // Every view field set by the constructor is nulled here, so the activity keeps no
        // references into the layout. A field added in the constructor needs a matching line in
        // this list.
        target.rootLayout = null;
        target.flDocDoodleContainer = null;
        target.flTeacherVideo = null;
        target.ivTeacherPlaceHolder = null;
        target.ivTeacherAudio = null;
        target.tvShareLabel = null;
        target.tvTeacherName = null;
        target.flTeacherContainer = null;
        target.flStudentVideo = null;
        target.ivStudentVideoPlaceHolder = null;
        target.tvUpvote = null;
        target.ivAuthorize = null;
        target.ivStudentAudio = null;
        target.tvStudentName = null;
        target.ivAward = null;
        target.flStudentContainer = null;
        target.flChatContainer = null;
        target.flScreenVideo = null;
        target.flOnPlatformVideo = null;
        target.mDiceView = null;
        target.mTimerView = null;
        target.ivAwardStar = null;
        target.drawerLayout = null;
        target.layoutHelp = null;
        target.layoutTitle = null;
        target.mChatImageBt = null;
        target.mChatMsgCount = null;
        target.mChatViewContainer = null;
        target.mChatView = null;
        target.mChatInputEt = null;
        target.mChatTakePhotoBt = null;
        target.mChatSendBt = null;
        target.tvClassTitle = null;
        target.tvTeacherSmallName = null;
        target.ivTeacherCamera = null;
        target.ivStudentCamera = null;
        target.mFullScreenSwitchIv = null;
        target.mContentRootView = null;

        // These views come from this class's own fields, so clearing target first does not affect
        // them. Setting the listener to null drops the anonymous handler, which holds the
        // activity.
        view7f0b003c.setOnClickListener(null);
        view7f0b003c = null;
        view7f0b0035.setOnClickListener(null);
        view7f0b0035 = null;
        view7f0b014a.setOnClickListener(null);
        view7f0b014a = null;
        view7f0b00fe.setOnClickListener(null);
        view7f0b00fe = null;
    }
}
