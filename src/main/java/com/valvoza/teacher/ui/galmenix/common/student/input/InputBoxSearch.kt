/*
 * Shows a full-window transparent popup with a search field and sends its edits to the caller,
 * which owns the search text. The constructor sets up the window, inflates the layout and binds
 * the views, then wraps the content in a PanelSwitchHelper. When that helper reports no panel
 * open, the status bar light mode is reset and the popup closes. A search from the keyboard or the
 * send button reads the text back through getSearchContent, not from the EditText, so the caller
 * must keep it current from onTextChanged.
 */
package com.valvoza.teacher.ui.galmenix.common.student.input

import com.valvoza.teacher.ui.galmenix.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.effective.android.panel.PanelSwitchHelper
import com.valvoza.app.anim.ViewTranslationKit
import app.ext2.getStringRes
import app.ext2.invisible
import app.ext2.showToast
import app.ext2.onClick
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.teacher.ui.galmenix.common.constants.SdkVersionConfig
import com.qmuiteam.qmui.util.QMUIDirection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onEditorAction
import com.blankj.utilcode.util.BarUtils

class InputBoxSearch(
    private val activity: ComponentActivity,
    private val getSearchContent: () -> String?,
    private val onTextChanged: (CharSequence?) -> Unit,
) : PopupWindow(activity) {

    private val panel: PanelSwitchHelper
    private lateinit var inputLayout: ViewGroup
    private lateinit var inputView: EditText
    private lateinit var sendView: View

    init {
        setupWindow()
        val rootView = View.inflate(activity, R.layout.input_box_search, null)
        // initView must run before the panel is built, because the builder takes contentView and
        // the lateinit views used below are set inside initView.
        contentView = initView(rootView)
        // The build flag is passed to the library as given; its meaning is defined by
        // PanelSwitchHelper.
        panel = PanelSwitchHelper.Builder(activity.window, contentView)
            .addPanelChangeListener {
                onNone {
                    BarUtils.setStatusBarLightMode(activity, false)
                    dismiss()
                }
            }
            .build(true)

        // The input layout is hidden right after setup and, 300 ms later, animated in from
        // bottom to top.
        inputLayout.invisible()
        activity.window.decorView.postDelayed({
            ViewTranslationKit.translationIn(inputLayout, QMUIDirection.BOTTOM_TO_TOP)
        }, 300)
    }

    private fun setupWindow() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        inputMethodMode = INPUT_METHOD_NEEDED
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * This binds the three lateinit views before anything reads them. The prefill is applied
     * before the TextWatcher is added, so the initial text does not reach onTextChanged.
     */
    private fun initView(rootView: View): View {
        inputLayout = rootView.findViewById(R.id.inputLayout)
        inputView = rootView.findViewById(R.id.inputView)
        sendView = rootView.findViewById(R.id.sendView)

        getSearchContent()?.let {
            inputView.setText(it)
            // This puts the cursor at the end of the prefilled text. For example, the prefill
            // "abc" gives selection index 3.
            inputView.setSelection(it.length)
        }

        inputView.hint = getStringRes(rootView.context, R.string.search_hint)
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@InputBoxSearch.onTextChanged(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Only the IME search action triggers a send; other editor actions are ignored here.
        inputView.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                sendMessage()
            }
        }
        sendView.onClick {
            sendMessage()
        }
        sendView.setTouchAlpha()
        return rootView
    }

    /**
     * Empty or null content shows a toast and leaves the popup open. Any other content only closes
     * the popup, and consuming the search is left to the caller.
     */
    private fun sendMessage() {
        val text = getSearchContent()
        if (text.isNullOrEmpty()) {
            showToast("搜索内容不能为空")
            return
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Exceptions from dismiss are caught and dropped inside the coroutine.
            runCatching { dismiss() }
        }
    }

    override fun dismiss() {
        // Below SdkVersionConfig.minSdk(), the light status bar is also reset here, not only in
        // the onNone listener.
        if (Build.VERSION.SDK_INT < SdkVersionConfig.minSdk()) {
            BarUtils.setStatusBarLightMode(activity, false)
        }
        // While panel.hookSystemBackByPanelSwitcher() is true, the popup stays shown and
        // super.dismiss is not reached.
        if (panel.hookSystemBackByPanelSwitcher()) {
            return
        }
        super.dismiss()
    }

    fun show() {
        // With MATCH_PARENT size set in setupWindow, anchoring at 0,0 on the decor view makes the
        // popup cover the whole window.
        showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, 0, 0)
    }
}
