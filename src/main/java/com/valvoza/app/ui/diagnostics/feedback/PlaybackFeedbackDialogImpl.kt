/*
 * Drives the feedback popup shared by the landscape and portrait dialogs. It scans the option grid
 * into a map of radio buttons to FeedbackOption values and hands that map to a RadioOptionGroup
 * bound to selectedOption. It recolors the submit button whenever that LiveData changes. A tap on
 * submit reports the chosen category and any typed text for the current playback session off the
 * main thread, then dismisses the popup, while a long press opens network diagnostics instead.
 * setupViews must run once the popup's layout exists, since every view is looked up by id on the
 * dialog.
 */
package com.valvoza.app.ui.diagnostics.feedback

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.app.sdk.ui.color.ColorPalette
import com.valvoza.app.sdk.ui.radio.RadioOptionGroup
import com.valvoza.app.ui.diagnostics.R
import com.valvoza.app.ui.diagnostics.media.PlaybackDiagnosticsManager
import com.valvoza.base.tools.coroutine.launchWithContext
import com.valvoza.base.tools.ext.showSoftKeyboard
import app.ext2.gone
import app.ext2.runDelayed
import app.ext2.setOnClick
import app.ext2.setOnLongClick
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.tools.view.removeFromParent
import com.valvoza.base.ui.widget.shape.ShapeTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.textColor

/**
 * 视频发生异常时反馈弹窗, 供给横屏、竖屏弹窗布局使用
 */
class PlaybackFeedbackDialogImpl(
    private val activity: FragmentActivity,
    private val dialog: BasePopupView,
    // 是否支持展示投屏异常选项
    private val castScreenEnabled: Boolean
) {
    /**
     * Null until setupViews builds it; the others-input focus listener reads this field only when
     * focus arrives, by which time it has been assigned.
     */
    private var radioGroup: RadioOptionGroup<FeedbackOption>? = null
    /**
     * Holds the current choice; RadioOptionGroup writes to it, and the observer below reads it to
     * style the submit button.
     */
    private val selectedOption = MutableLiveData<FeedbackOption?>()
    // 是否正在提交
    private var submitting = false

    fun setupViews() {
        // 异常分类选项，以及“其它”选项及其输入框
        val grid = dialog.findViewById<GridLayout>(R.id.options_layout)
        val otherRadioButton = dialog.findViewById<AppCompatRadioButton>(R.id.option_others)
        val otherInput = dialog.findViewById<EditText>(R.id.option_others_input)
        // Cast-screen buttons are already removed from the grid when casting is disabled, so they
        // never appear in this map.
        val optionMap = resolveOptionEntries(
            grid,
            otherRadioButton,
            otherInput
        )
        // Moving between options drops focus from the previous option's input and raises the
        // keyboard for the new one; only the others option carries an input.
        radioGroup = RadioOptionGroup(
            optionMap = optionMap,
            singleChoice = false,
            lifecycleOwner = activity,
            linkedData = selectedOption,
            onSelectionChanged = { old, new ->
                clearInputFocus(old)
                requestInputFocus(new)
            }
        )
        // Observed on the activity's lifecycle while the dialog is attached, so the button state
        // follows every selection change.
        val selectionObserver = Observer<FeedbackOption?> {
            onSelectionChanged(it)
        }
        selectedOption.observe(activity, selectionObserver)
        // Detaching removes the observer and reattaching adds it back, so button styling only
        // reacts while the popup is in a window.
        dialog.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                selectedOption.observe(activity, selectionObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                selectedOption.removeObserver(selectionObserver)
            }
        })

        // 提交按钮
        dialog.findViewById<ShapeTextView>(R.id.button_submit)
            .setOnClick {
                submitFeedback()
            }
        // A long press on the same submit button opens diagnostics and consumes the event.
        dialog.findViewById<ShapeTextView>(R.id.button_submit)
            .setOnLongClick {
                startDiagnostics()
                true
            }
    }

    private fun submitFeedback() {
        if (submitting) {
            return
        }
        // With nothing selected, the user gets a warning and the options layout stays as it is.
        if (selectedOption.value == null) {
            showToast("请选择异常问题")
            return
        }
        submitting = true
        // Swaps the option list for the progress layout so the choice cannot change during the
        // upload.
        gone(dialog.findViewById<NestedScrollView>(R.id.feedback_options_layout))
        visible(dialog.findViewById<ConstraintLayout>(R.id.submitting_layout))
        // 更新（禁用）提交按钮的状态
        updateSubmitButton(false)
        activity.launchWithContext {
            runCatching {
                // The report runs on the IO dispatcher; the category falls back to "无" and the
                // description is null when the option has no input.
                withContext(Dispatchers.IO) {
                    val category = selectedOption.value?.label ?: "无"
                    val description = selectedOption.value?.input?.text?.toString()
                    PlaybackDiagnosticsManager.reportCurrentPlaybackSession(
                        activity,
                        category,
                        description
                    )
                }
            }.onFailure {
                // A failed report only shows a toast; the dismiss below runs whether or not the
                // report succeeded.
                showToast("提交失败，请重试")
            }
            dialog.dismiss()
        }
    }

    private fun resolveOptionEntries(
        grid: ViewGroup,
        otherRadioButton: RadioButton? = null,
        otherInput: EditText? = null
    ): Map<RadioButton, FeedbackOption> {
        val map = mutableMapOf<RadioButton, FeedbackOption>()
        val toBeRemoved = mutableSetOf<View>()
        grid.children.forEachIndexed { i, v ->
            if (v !is RadioButton) {
                return@forEachIndexed
            }
            // Tag："cast_screen" 投屏异常
            if (v.tag == "cast_screen" && !castScreenEnabled) {
                // Removal is deferred until after the loop so the index-based children walk does
                // not skip views.
                toBeRemoved.add(v)
                return@forEachIndexed
            }
            // A RadioButton at child index 2 with null text gets the label "option2".
            val label = v.text?.toString() ?: "option${i}"
            // A non-String or missing tag gives group "default"; a cast_screen button kept because
            // casting is enabled gets group "cast_screen".
            val group = v.tag as? String ?: "default"
            map[v] = FeedbackOption(label, group)
        }
        toBeRemoved.forEach {
            it.removeFromParent()
        }
        otherRadioButton?.let { v ->
            val label = v.text?.toString() ?: "others"
            // Only this entry gets the input, which is what lets the focus helpers raise or clear
            // the keyboard for it.
            val option = FeedbackOption(label, "others", otherInput)
            map[v] = option
            // After 350 ms the input drops any focus, and from then on focusing it selects the
            // others option.
            activity.runDelayed(350) {
                otherInput?.clearFocus()
                otherInput?.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        radioGroup?.select(option)
                    }
                }
            }
        }
        return map
    }

    private fun onSelectionChanged(option: FeedbackOption?) {
        // The button is highlighted whenever any option is chosen and shown as normal when the
        // selection is null.
        updateSubmitButton(option != null)
    }

    private fun updateSubmitButton(canSubmit: Boolean) {
        dialog.findViewById<ShapeTextView>(R.id.button_submit).apply {
            // The shape is reapplied before the fill and text colors are set for the chosen state.
            ColorPalette.applyShape(this)
            setSolidColor(if (canSubmit) ColorPalette.checkedColor() else ColorPalette.normalColor())
            this.textColor = if (canSubmit) ColorPalette.checkedTextColor() else ColorPalette.normalTextColor()
        }
    }

    // 长按提交按钮时打开播放诊断
    private fun startDiagnostics() {
        PlaybackDiagnosticsManager.showNetworkDiagnostics(activity)
    }

    private fun requestInputFocus(option: FeedbackOption?) {
        option?.input?.run {
            showSoftKeyboard()
        }
    }

    private fun clearInputFocus(option: FeedbackOption?) {
        option?.input?.run {
            clearFocus()
        }
    }

    data class FeedbackOption(
        val label: String,
        val group: String = "default",
        // others 选项会输入内容
        val input: EditText? = null
    )
}
