package com.valvoza.student.ui.discover.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.g;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.widget.SmartDragLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valvoza.base.tools.status.StatusBarUtils;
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
            StatusBarUtils.fitStatusBar(old.getContext(), old);
        }
        if (dragLayout.getChildCount() > 0) dragLayout.removeAllViews();
        // 2. 给dragLayout添加内容
        dragLayout.addView(old);

        // 3. 把弹窗配置传给dragLayout
        dragLayout.c(e_3.u);
        dragLayout.b(e_3.c);
        dragLayout.e(e_3.e);

        // 4. 设置最大宽度和最大高度
        ViewGroup contentView = (ViewGroup) getPopupContentView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.TOP;
        contentView.setLayoutParams(params);
        com.lxj.xpopup.util.d.e(contentView, getMaxWidth(), getMaxHeight());
        //5.设置各项监听的回调
        dragLayout.setOnCloseListener(new SmartDragLayout.d() {
            @Override
            public void a() {
                TopPopupView.super.v();
            }

            @Override
            public void onClose() {
                TopPopupView.this.u();
            }
        });

        dragLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getAnimationDuration() {
        return e_3.u.booleanValue() ? 0 : super.getAnimationDuration();
    }

    @Override
    public int getMaxWidth() {
        return e_3.k == 0 ? com.lxj.xpopup.util.d.r(getContext())
                : e_3.k;
    }

    @Override
    public com.lxj.xpopup.animator.b getPopupAnimator() {
        return e_3.u.booleanValue()
                ? null
                : new g(getPopupContentView(), PopupAnimation.TranslateFromTop);
    }

    // 关闭弹窗
    @Override
    public void dismiss() {
        if (e_3.u) {
            if (i_3 == PopupStatus.Dismissing) return;
            i_3 = PopupStatus.Dismissing;
            if (e_3.m) {
                com.lxj.xpopup.util.b.e(this);
            }
            clearFocus();
            dragLayout.a();
        } else {
            super.dismiss();
        }
    }

    @Override
    public View getTargetSizeView() {
        return getPopupImplView();
    }

    @Override
    public void v() {
        if (!e_3.u) {
            super.v();
        }
    }

    @Override
    public void w() {
        if (e_3.u) {
            dragLayout.a();
        } else {
            super.w();
        }
    }

    @Override
    public void x() {
        if (e_3.u) {
            dragLayout.f();
        } else {
            super.x();
        }
    }
}
