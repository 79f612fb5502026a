/*
 * Panel that inflates a layout holding a teacher name, an online count, a notice bar and a
 * ChatView, binds those views through ButterKnife in every constructor, then listens to ChatView
 * callbacks to update the notice text and the chat-input icon. Callers fill it with init (teacher
 * name from join info) and initChatPage (chat config from a Room). They can pass back presses and
 * outgoing messages on to the ChatView, and they get taps on the chat-input icon through the
 * OnClickChatBtnListener they register.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

import androidx.annotation.Nullable;

public class TeacherAndChatView extends RelativeLayout implements ITeacherAndChatView {

    public static final String TAG = TeacherAndChatView.class.getSimpleName();

    /**
     * Set only through setOnClickChatBtnListener; while it is null, icon taps do nothing.
     */
    public OnClickChatBtnListener mListener;

    @BindView(R2.id.text_view_online_num)
    public TextView mTvNumber;

    @BindView(R2.id.text_view_teacher_name)
    public TextView mTvTeacherName;

    @BindView(R2.id.web_view_chat)
    public ChatView mChatView;

    @BindView(R2.id.image_view_chat_hook)
    public ImageView mImgHookv;
    @BindView(R2.id.text_view_notice_bar)
    public TextView mTvNoticeBar;
    @BindView(R2.id.img_chat_input_tag)
    public ImageView mImageViewChatTag;
    @BindView(R2.id.img_no_teacher_tag_prepare)
    public ImageView mImageViewNoTeacherTag;

    public TeacherAndChatView(Context context) {
        this(context, null);
    }

    public TeacherAndChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherAndChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: the layout must be inflated into this view before ButterKnife.bind can find
     * the bound ids, and setViews dereferences mChatView, so it must run after binding.
     */
    private void initView() {
        inflate(getContext(), R.layout.liveui_layout_play_back_teacher_chat_view, this);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        mChatView.setListener(new ChatView.SimpleListener() {
            @Override
            public void unspeakState(boolean isOpen) {
                // A true flag hides the chat-input icon and a false one shows it; either way the
                // state is logged.
                if (isOpen){
                    mImageViewChatTag.setVisibility(GONE);
                }else {
                    mImageViewChatTag.setVisibility(VISIBLE);
                }
                LiveRoomManager.logger().logTag(TAG, "unspeakState 【 " + isOpen + " 】");
            }

            @Override
            public void noticeNotify(String content) {
                if (mTvNoticeBar != null) {
                    // Empty or null content shows the fixed "no notice" text; otherwise the
                    // content is passed through DevicesUtils.toDBC and put after the notice label.
                    if (TextUtils.isEmpty(content)) {
                        //没公告
                        mTvNoticeBar.setText("公告: 暂无公告");
                    } else {
                        mTvNoticeBar.setText(String.format("公告: %s", DevicesUtils.toDBC(content)));
                    }
                    LiveRoomManager.logger().logTag(TAG, "displayNoticeBar---:" + content);
                }
            }
        });
    }

    @Override
    public void init(WcrClassJoinInfo wcrClassJoinInfo) {
        // Dereferences the join info and its class info without checks, so both must be non-null.
        String teacherName = wcrClassJoinInfo.getClassInfo().getTeacherName();
        mTvTeacherName.setText(teacherName);
    }

    @Override
    public void initChatPage(Room room) {
        // A null room is ignored and the chat view is left uninitialised.
        if (room == null) {
            return;
        }

        mChatView.initChatView(ChatUtils.makeChatConfigData(room.getWcrContext()));
    }

    @Override
    public boolean onBackForward() {
        // Returns whatever ChatView reports for the back press, or false when the chat view is not
        // bound.
        boolean isBackForward = false;
        if (mChatView != null) {
            isBackForward = mChatView.onBackForward();
        }
        return isBackForward;
    }

    @Override
    public void sendChatMessage(String content) {
        if (mChatView != null) {
            mChatView.sendChatMessage(content);
        }
    }

    /**
     * Reached through the binding's debouncing click listener on the chat-input icon.
     */
    @OnClick(R2.id.img_chat_input_tag)
    public void sendMessage() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @Override
    public void setImageViewNoTeacherTagVisibility(int visible) {
        if (mImageViewNoTeacherTag != null) {
            mImageViewNoTeacherTag.setVisibility(visible);
        }
    }

    @Override
    public void setOnClickChatBtnListener(OnClickChatBtnListener l) {
        mListener = l;
    }

    @Override
    public void showOnlineCount(int onlineCount) {
        // Formats the count in decimal, e.g. 42 becomes "42".
        mTvNumber.setText(String.format("%s", onlineCount));
    }
}
