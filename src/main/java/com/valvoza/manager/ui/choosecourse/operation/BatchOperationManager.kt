/*
 * Wraps an existing view with a bottom batch-operation bar and drives that bar from LiveData. The
 * constructor registers for the owner's lifecycle and observes five LiveData fields, each
 * forwarding to the matching setter on layout. anchorToView creates layout; until then delivered
 * values hit a null layout and are dropped. Taps on the bar reach the checked and operation
 * callbacks given to the constructor. On destroy the layout reference is cleared.
 */
package com.valvoza.manager.ui.choosecourse.operation

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.theme.ThemeColors
import app.ext2.setVisible
import com.valvoza.manager.ui.choosecourse.R

class BatchOperationManager(
    lifecycleOwner: LifecycleOwner,
    checked: ((Boolean) -> Unit)? = null,
    operation: (() -> Unit)? = null
) : DefaultLifecycleObserver {

    private var operationListener = operation
    private var checkedListener = checked
    var layout: BatchOperationLayout? = null

    /* -------------------- LiveData -------------------- */

    @Suppress("SpellCheckingInspection")
    val chooseTextLiveData: MutableLiveData<String> =
        MutableLiveData(
            String.format(
                ThemeColors.getString(R.string.choosecourse_choosed_text), 0
            )
        )

    /**
     * Starts false, matching the bar's initial collapsed state, so the first delivery neither
     * changes the bar nor calls the expand listener.
     */
    val expandedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    val operationEnabledLiveData: MutableLiveData<Boolean> =
        MutableLiveData(false)

    val operationTextLiveData: MutableLiveData<String> =
        MutableLiveData(ThemeColors.getString(R.string.choosecourse_batch_operation))

    /**
     * Holds a drawable id; -1 would leave the background unchanged.
     */
    val operationBgLiveData: MutableLiveData<Int> =
        MutableLiveData(R.drawable.choosecourse_operation_bg)

    init {

        lifecycleOwner.lifecycle.addObserver(this)

        // observe delivers only while the owner is at least started, and values applied before
        // anchorToView reach a null layout and are not replayed later.
        chooseTextLiveData.observe(lifecycleOwner) { applyChooseText(it) }
        expandedLiveData.observe(lifecycleOwner) { applyExpanded(it) }
        operationEnabledLiveData.observe(lifecycleOwner) { applyOperationState(it) }
        operationTextLiveData.observe(lifecycleOwner) { applyOperationText(it) }
        operationBgLiveData.observe(lifecycleOwner) { applyOperationBg(it) }
    }

    /* -------------------- UI 应用 -------------------- */

    private fun applyChooseText(text: String) {
        layout?.setChooseText(text)
    }

    private fun applyExpanded(expanded: Boolean) {
        layout?.setOpenStateLiveData(expanded)
    }

    private fun applyOperationBg(normalRes: Int) {
        layout?.setOperationBg(normalRes)
    }

    private fun applyOperationState(enabled: Boolean) {
        layout?.setOperationState(enabled)
    }

    private fun applyOperationText(text: String) {
        layout?.setOperationText(text)
    }

    fun setOperationVisible(visible: Boolean) {
        layout?.setVisible(visible)
    }

    /**
     * 在 [anchorView] 原位置插入一个新布局：
     * 原 anchorView：占有上方可拉伸的区域
     * 新操作布局：位于下方
     * 两者合并为一个新 LinearLayout（垂直）
     */
    fun anchorToView(anchorView: View?) {
        anchorView ?: return

        // anchorView must already sit in a ViewGroup; otherwise this cast throws.
        val parent = anchorView.parent as ViewGroup
        val idx = parent.indexOfChild(anchorView)
        val originParams = anchorView.layoutParams

        // The anchor must leave its parent before the container can take it, because a view has
        // one parent; its index and params are saved first so the container can take its exact
        // place.
        parent.removeViewAt(idx)

        // 新建操作布局
        val batchOperationLayout = BatchOperationLayout(anchorView.context).apply {
            setListeners(
                expand = { expand ->
                    checkedListener?.invoke(expand)
                },
                operation = {
                    operationListener?.invoke()
                }
            )
        }
        // A second call replaces layout, so LiveData updates reach only the newest bar.
        layout = batchOperationLayout

        // 容器：垂直 LinearLayout 保持新布局在下方
        val container = LinearLayout(anchorView.context).apply {
            orientation = LinearLayout.VERTICAL
            // anchorView 在上方，允许拉伸
            val lpTop = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { weight = 1f }
            // Weight 1 gives the anchor the height left after the bar's own height; in an 800px
            // container with a 120px bar, the anchor ends up 680px.
            addView(anchorView, lpTop)
            // 操作布局在下，高度 WRAP_CONTENT，不参与弹性区域
            val lpBottom = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(batchOperationLayout, lpBottom)
        }

        // Reinserted at the saved index with the anchor's original params, so siblings keep their
        // order.
        parent.addView(container, idx, originParams)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops this manager holding the views after destruction, and any later apply call becomes
        // a no-op.
        layout = null
    }

    fun getView(viewType: ViewType): View? {
        // Returns null before anchorToView has run or after destroy.
        return layout?.getViewByType(viewType)
    }
}
