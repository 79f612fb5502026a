/*
 * A bottom bar view that inflates its own layout and keeps an expanded flag. A tap on the expand
 * area toggles the flag, and the operation button forwards to operationListener. The flag changes
 * only through expand and collapse, which act only on a real change and then notify expandListener
 * and swap the icon. Outside callers reach the same path through setOpenStateLiveData. The text
 * and background setters ignore blank text or -1, leaving the current look in place.
 */
package com.valvoza.manager.ui.choosecourse.operation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ext2.onClick as onViewClick
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.manager.ui.choosecourse.R
import java.util.concurrent.atomic.AtomicBoolean

class BatchOperationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var expandListener: ((Boolean) -> Unit)? = null
    private val expandedIconRes = R.mipmap.ic_batch_expand
    private val collapsedIconRes = R.mipmap.ic_batch_collapse
    private var operationListener: (() -> Unit)? = null

    /**
     * Starts collapsed; compareAndSet makes expand and collapse no-ops when the state already
     * matches, so listeners and the icon update run once per real change.
     */
    private val expanded = AtomicBoolean(false)

    init {
        inflateLayout()
        initListeners()
    }

    /**
     * Looks each view up by id on every call rather than caching it.
     */
    fun getViewByType(viewType: ViewType): View? {
        return when (viewType) {
            ViewType.VIEW_CHOOSE_LAYOUT -> findViewById<ShapeLinearLayout>(R.id.expandTodo)
            ViewType.VIEW_CHOOSE_TEXT -> findViewById<TextView>(R.id.tv_choose_text)
            ViewType.VIEW_EXPEND -> findViewById<ImageView>(R.id.iv_expand)
            ViewType.VIEW_OPERATION -> findViewById<ShapeTextView>(R.id.tv_operation)
        }
    }

    private fun inflateLayout() {
        inflate(context, R.layout.layout_batch_operation, this)
    }

    fun setListeners(
        expand: ((Boolean) -> Unit)?,
        operation: (() -> Unit)?
    ) {
        // Either listener may be null; taps then still toggle the state and icon but notify
        // nobody.
        expandListener = expand
        operationListener = operation
    }

    private fun isExpanded() = expanded.get()

    /**
     * 展开并通知监听器
     */
    private fun expand() {
        if (expanded.compareAndSet(false, true)) {
            expandListener?.invoke(true)
            updateExpandIcon()
        }
    }

    /**
     * 折叠，notify 为 true 时通知监听器
     */
    private fun collapse(notify: Boolean = true) {
        // With notify false the state and icon change silently; every call in this class uses the
        // default true.
        if (expanded.compareAndSet(true, false)) {
            if (notify) expandListener?.invoke(false)
            updateExpandIcon()
        }
    }

    fun setOperationBg(normalRes: Int = -1) {
        // -1 means keep the current background, so the default call changes nothing.
        if (normalRes != -1) findViewById<ShapeTextView>(R.id.tv_operation).setBackgroundResource(normalRes)
    }

    fun setOperationState(enable: Boolean) {
        findViewById<ShapeTextView>(R.id.tv_operation).isEnabled = enable
    }

    /** 切换展开/折叠 */
    private fun toggle() {
        if (isExpanded()) collapse() else expand()
    }

    /** 根据展开状态更新展开图标 */
    private fun updateExpandIcon() {
        // The pairing is inverted: expanded shows collapsedIconRes and collapsed shows
        // expandedIconRes.
        if (isExpanded()) {
            findViewById<ImageView>(R.id.iv_expand).setImageResource(collapsedIconRes)
        } else {
            findViewById<ImageView>(R.id.iv_expand).setImageResource(expandedIconRes)
        }
    }

    fun setChooseText(text: String) {
        // Blank text is ignored, keeping whatever the view last showed.
        if (text.isNotBlank()) {
            findViewById<TextView>(R.id.tv_choose_text).text = text
        }
    }

    fun setOperationText(text: String) {
        if (text.isNotBlank()) {
            findViewById<ShapeTextView>(R.id.tv_operation).text = text
        }
    }

    /**
     * Goes through the same expand and collapse steps as a tap, so an outside change also calls
     * expandListener; passing the current state does nothing.
     */
    fun setOpenStateLiveData(open: Boolean) {
        if (open) {
            expand()
        } else {
            collapse()
        }
    }

    /* -------------------- 事件绑定 -------------------- */

    private fun initListeners() {
        // 1) 操作栏：消费点击事件，防止点击穿透，无其余逻辑
        findViewById<RelativeLayout>(R.id.ll_select_operation_bar)
            .onViewClick { /* empty, consume */ }

        // 2) 展开区域：点击切换展开状态
        findViewById<ShapeLinearLayout>(R.id.expandTodo).onViewClick {
            // Flips the state and, through expand or collapse, tells expandListener the new value.
            toggle()
        }

        // 3) 批量操作
        findViewById<ShapeTextView>(R.id.tv_operation).onViewClick {
            operationListener?.invoke()
        }
    }
}
