/*
 * Popup pinned to the top of the screen that wraps its content in a SmartDragLayout. When drag is
 * enabled in the popup config, showing and dismissing are handed to that layout's open and close,
 * the base duration and animator are switched off, and the layout's open and close callbacks
 * finish the show and dismiss lifecycle. Otherwise the base popup's translate-from-top animation
 * and lifecycle run unchanged. initPopupContent builds the view tree and wires these callbacks, so
 * it must run before any show or dismiss step uses dragLayout.
 */
package com.valvoza.student.ui.discover.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.util.KeyboardUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.SmartDragLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.ext2.StatusBarUtilsKt;
import com.valvoza.student.ui.discover.R;

public class TopPopupView extends BasePopupView {
    //与之相关联的唯一的view
    public SmartDragLayout dragLayout;

    public TopPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return 0;
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.top_popup_view;
    }

    // 初始化弹窗内容
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        dragLayout = findViewById(R.id.top_popup_container);
        // 1. 加载内容View，并移除dragLayout中已有的View
        View old = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), dragLayout, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtilsKt.fitStatusBar(old);
        }
        // The content was inflated with dragLayout only as the source of its layout params, not
        // attached; clearing existing children first keeps a repeated initialisation from stacking
        // copies.
        if (dragLayout.getChildCount() > 0) dragLayout.removeAllViews();
        // 2. 给dragLayout添加内容
        dragLayout.addView(old);

        // 3. 把弹窗配置传给dragLayout
        dragLayout.enableDrag(popupInfo.enableDrag);
        dragLayout.dismissOnTouchOutside(popupInfo.isDismissOnTouchOutside);
        dragLayout.isThreeDrag(popupInfo.isThreeDrag);

        // 4. 设置最大宽度和最大高度
        ViewGroup contentView = (ViewGroup) getPopupContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Top gravity keeps the content against the top edge of the popup container;
        // applyPopupSize then caps it at getMaxWidth and getMaxHeight.
        params.gravity = Gravity.TOP;
        contentView.setLayoutParams(params);
        XPopupUtils.applyPopupSize(contentView, getMaxWidth(), getMaxHeight(), null);
        //5.设置各项监听的回调
        dragLayout.setOnCloseListener(new SmartDragLayout.OnCloseListener() {
            @Override
            public void onOpen() {
                // Calls the base implementation directly because this class's doAfterShow does
                // nothing in drag mode, so the show lifecycle completes only once the drag layout
                // reports that it is open.
                TopPopupView.super.doAfterShow();
            }

            @Override
            public void onClose() {
                // Finishing dismissal here pairs with dismiss below, which in drag mode only
                // starts the close.
                TopPopupView.this.doAfterDismiss();
            }
        });

        dragLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the drag container itself closes the popup.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getAnimationDuration() {
        // Zero in drag mode since the drag layout runs its own open and close motion.
        return popupInfo.enableDrag ? 0 : super.getAnimationDuration();
    }

    @Override
    public int getMaxWidth() {
        // A configured maximum width of 0 means the full app width.
        return popupInfo.maxWidth == 0 ? XPopupUtils.getAppWidth(getContext())
                : popupInfo.maxWidth;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return popupInfo.enableDrag
                ? null
                : new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromTop);
    }

    // 关闭弹窗
    @Override
    public void dismiss() {
        if (popupInfo.enableDrag) {
            // The Dismissing status turns repeated calls into no-ops while the close is under way.
            if (popupStatus == PopupStatus.Dismissing) return;
            popupStatus = PopupStatus.Dismissing;
            // The keyboard is hidden and focus dropped before closing, so an input the popup
            // opened does not stay on screen.
            if (popupInfo.autoOpenSoftInput) {
                KeyboardUtils.hideSoftInput(this);
            }
            clearFocus();
            dragLayout.close();
        } else {
            super.dismiss();
        }
    }

    @Override
    public View getTargetSizeView() {
        return getPopupImplView();
    }

    @Override
    public void doAfterShow() {
        if (!popupInfo.enableDrag) {
            super.doAfterShow();
        }
    }

    @Override
    public void doDismissAnimation() {
        if (popupInfo.enableDrag) {
            // Same close as in dismiss; its completion still arrives through onClose.
            dragLayout.close();
        } else {
            super.doDismissAnimation();
        }
    }

    @Override
    public void doShowAnimation() {
        if (popupInfo.enableDrag) {
            dragLayout.open();
        } else {
            super.doShowAnimation();
        }
    }
}
