package com.valvoza.base.ui.impl

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.valvoza.base.ui.R
import com.valvoza.base.ui.widget.MultiStateView

/**
 * A screen that switches its content between content, loading, empty and error states.
 */
interface IStateChangeView {
    fun getStateView(): MultiStateView? = null

    /** The layout's own state view (id multiStateView), else the one wrapping the content. */
    fun getStateView(activity: Activity): MultiStateView? = activity.findViewById<View>(R.id.multiStateView) as? MultiStateView
        ?: activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? MultiStateView

    fun getStateView(fragment: Fragment): MultiStateView? = fragment.view as? MultiStateView

    /** Wraps the activity's content view, once it is set, in a state view. */
    fun stateViewSetup(activity: Activity) {
        val parent = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val content = parent.getChildAt(0) ?: return
        if (content is MultiStateView || content.findViewById<View>(R.id.multiStateView) is MultiStateView) return
        parent.removeView(content)
        parent.addView(wrapStateView(content))
        if (isStateViewDefaultLoading()) stateViewLoading()
    }

    /** Whether the page opens in the loading state. */
    fun isStateViewDefaultLoading() = false

    fun wrapStateView(view: View): View = MultiStateView(view.context).apply { setContent(view) }

    fun stateViewContent() {
        getStateView()?.viewState = MultiStateView.VIEW_STATE_CONTENT
    }

    fun stateViewSuccess() = stateViewContent()

    fun stateViewLoading() {
        getStateView()?.viewState = MultiStateView.VIEW_STATE_LOADING
    }

    fun stateViewEmpty() {
        getStateView()?.apply {
            (getView(MultiStateView.VIEW_STATE_EMPTY) as? TextView)?.text = "暂无数据"
            viewState = MultiStateView.VIEW_STATE_EMPTY
        }
    }

    /** Shows [layoutId] as the empty view; a tap on [clickId] calls [onClick], one on [retryId] [onRetry] (ids < 1: none). */
    fun stateViewEmpty(layoutId: Int, clickId: Int, retryId: Int, onClick: () -> Unit, onRetry: () -> Unit) {
        getStateView()?.apply {
            val view = View.inflate(context, layoutId, null)
            if (clickId > 0) view.findViewById<View>(clickId)?.setOnClickListener { onClick() }
            if (retryId > 0) view.findViewById<View>(retryId)?.setOnClickListener { onRetry() }
            setViewForState(view, MultiStateView.VIEW_STATE_EMPTY, true)
        }
    }

    fun stateViewEmpty(iconResource: Int, text: CharSequence) {
        getStateView()?.apply {
            (getView(MultiStateView.VIEW_STATE_EMPTY) as? TextView)?.run {
                this.text = text
                setCompoundDrawablesWithIntrinsicBounds(0, iconResource, 0, 0)
            }
            viewState = MultiStateView.VIEW_STATE_EMPTY
        }
    }

    fun stateViewError(error: Any, content: CharSequence) {
        getStateView()?.apply {
            (getView(MultiStateView.VIEW_STATE_ERROR) as? TextView)?.text = content
            getView(MultiStateView.VIEW_STATE_ERROR)?.setOnClickListener { onStateViewRetryListener() }
            viewState = MultiStateView.VIEW_STATE_ERROR
        }
    }

    fun stateViewShowMessage(content: String) {
        getStateView()?.let { Toast.makeText(it.context, content, Toast.LENGTH_SHORT).show() }
    }

    /** The error view was tapped. */
    fun onStateViewRetryListener() {}
}

/** The page's state wrapper, read as a property. */
val IStateChangeView.stateView: MultiStateView? get() = getStateView()
