/*
 * Ties image-text reading reports to a lifecycle. On each onStart the reporter is started; on each
 * onStop it is sent the current bean's fields and then cleared. The setter can replace the bean at
 * any time, and onStop reads whichever bean is set at that moment.
 */
package com.valvoza.shop.ui.imagetext;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valvoza.shop.report.imagetext.ImageTextReporter;
import com.valvoza.shop.ui.imagetext.model.ImageTextReport;

import org.jetbrains.annotations.NotNull;

/**
 * 图文详情上报上报
 */
public final class ImageTextReportController implements DefaultLifecycleObserver {

    @NotNull
    public ImageTextReport reprotBean;

    public ImageTextReportController(@NotNull LifecycleOwner lifecycleOwner, @NotNull ImageTextReport reprotBean) {
        // The bean is assigned before registering because addObserver can deliver onStart at once
        // when the owner is already started.
        this.reprotBean = reprotBean;
        //注册生命周期回调
        lifecycleOwner.getLifecycle().addObserver(this);
    }
    
    @NotNull
    public final ImageTextReport getReprotBean() {
        return this.reprotBean;
    }
    
    public final void setReprotBean(@NotNull ImageTextReport reprotBean) {
        this.reprotBean = reprotBean;
    }

    @Override
    public void onStart(@NotNull LifecycleOwner owner) {
        ImageTextReporter.INSTANCE.start();
    }

    @Override
    public void onStop(@NotNull LifecycleOwner owner) {
        // The bean is read once here. For example, progress 0 with isFinished true is sent as 100,
        // progress 0 when unfinished stays 0, and any nonzero progress passes through unchanged.
        ImageTextReport reprotBean = this.reprotBean;
        // 进度为 0 但已读完时按 100 上报
        ImageTextReporter.INSTANCE.report(reprotBean.getAppId(), reprotBean.getResourceId(), reprotBean.getResourceType(), 
                reprotBean.getProductId(), 
                reprotBean.getProgress() == 0 && reprotBean.isFinished() ? 100 : reprotBean.getProgress(), 
                reprotBean.getReadTime(), 
                reprotBean.getStartTime(), reprotBean.getEndTime());
        ImageTextReporter.INSTANCE.clear();
    }
}
