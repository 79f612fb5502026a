/*
 * Shows a centered popup built from the galmenix_dialog_center layout, styles its dialog_container
 * from config when created, and passes the create, show, dismiss and back-press events on to
 * delegate. On dismiss, delegate is told first and dismissCallback runs after it. View lookups by
 * id can be cached and reused until clearViewCache is called.
 */
package com.valvoza.teacher.ui.galmenix.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.teacher.ui.galmenix.R
import galmenix.dialog.GalmeNixDialogConfig as DialogConfig
import galmenix.dialog.applyConfig

/**
 * 居中弹窗：生命周期回调转发给 [delegate]，弹窗容器样式由 [config] 决定。
 */
@SuppressLint("ViewConstructor")
class GalmeNixDialogCenter(
    context: Context,
    private val delegate: DialogHost,
    private val config: DialogConfig,
    private val dismissCallback: (() -> Unit)? = null
) : CenterPopupView(context), XPopupCallback {

    /**
     * Filled lazily by findCachedView, keyed by view id; entries stay until clearViewCache empties
     * the map.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getImplLayoutId(): Int = R.layout.galmenix_dialog_center

    override fun onCreate() {
        super.onCreate()
        // 按 config 设置弹窗容器
        val dialogContainer = findViewById<QMUIFrameLayout>(R.id.dialog_container)
        // If the layout has no dialog_container, styling is skipped silently and creation goes on.
        dialogContainer?.applyConfig(config)

        // delegate is told only after super.onCreate and the container styling, so the container
        // is already styled when it runs.
        delegate.onPopupCreated()
    }

    override fun onShow() {
        super.onShow()
        delegate.onPopupShown()
    }

    override fun onDismiss() {
        super.onDismiss()
        // delegate hears of the dismiss before dismissCallback runs.
        delegate.onPopupDismissed()
        // 通知外部清理引用
        dismissCallback?.invoke()
    }

    override fun onBackPressed(): Boolean {
        // Back handling is decided only by delegate; super.onBackPressed() is not called.
        return delegate.handleBackPressed()
    }

    // ── View 缓存 ──────────────────────────────────────────────────────────

    fun findCachedView(id: Int): View? {
        // The return null inside the lambda leaves findCachedView without storing anything, so an
        // id with no view is not cached and is searched again on every call.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    fun clearViewCache() {
        // After this, each lookup calls findViewById again and refills the cache.
        viewCache.clear()
    }

    // ── 接口 i 的回调，此处无需处理 ─────────────────────────────────────────

    override fun onCreated() {}
    override fun beforeShow() {}
}
