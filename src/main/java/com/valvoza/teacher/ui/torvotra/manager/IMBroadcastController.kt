package com.valvoza.teacher.ui.torvotra.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import app.view.anim.fadeOutTo
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.model.AuthType
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object IMBroadcastController {

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Resolved once on first access and cached for the object's lifetime, so later owner changes
     * don't affect it. The first access throws if the owner is null or not a BaseActivity.
     */
    val mPresenter: LivePresenter by lazy {
        ViewModelProviders.of(lifecycleOwner as BaseActivity).get(LivePresenter::class.java)
    }

    /**
     * Only Teacher gets the teacher text; every other AuthType falls back to the staff text.
     */
    private fun tipDialogContent(authType: AuthType): Int {
        return if (authType == AuthType.Teacher) {
            R.string.torvotra_no_authorize_teacher_content
        } else {
            R.string.torvotra_no_authorize_staff_content
        }
    }

    /**
     * Shows the authorization tip dialog and suspends until it is confirmed (true) or cancelled (false).
     */
    suspend fun tipDialog(showCancel: Boolean, authType: AuthType): Boolean = suspendCoroutine { continuation ->
        runCatching {
            (lifecycleOwner as? Context)?.let { context ->
                com.lxj.xpopup.XPopup.Builder(context)
                    .asCustom(
                        CommonDialog(
                            content = context.getString(tipDialogContent(authType)),
                            showCancel = showCancel,
                            onConfirm = { continuation.resume(true) },
                            onCancel = { continuation.resume(false) }
                        )
                    )
                    .show()
            }
        }
    }

    /**
     * Returns false and shows nothing when the owner is unset or not a Context; true only means
     * the toast was requested.
     */
    fun showToast(content: String): Boolean {
        val context = lifecycleOwner as? Context ?: return false
        Toast.makeText(context, content, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
        return true
    }

    /**
     * Both branches bind to the main looper, since the no-arg Handler uses the current thread's
     * looper. It is created on first use and then shared.
     */
    val mainHandler by lazy {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Handler()
        } else {
            Handler(Looper.getMainLooper())
        }
    }

    private class TextFadeAnimationListener(private val view: TextView) : Animation.AnimationListener {

        override fun onAnimationEnd(animation: Animation?) {
            // After the entry animation ends, the text stays for 2300 ms, then fades over 300 ms,
            // about 2.6 s in all. Running on the main handler keeps the fade on the UI thread.
            mainHandler.postDelayed({
                view.fadeOutTo(300, null, true)
            }, 2300)
        }

        override fun onAnimationStart(animation: Animation?) = Unit

        override fun onAnimationRepeat(animation: Animation?) = Unit
    }

}
