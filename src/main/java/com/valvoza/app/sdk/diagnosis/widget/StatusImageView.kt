/*
 * Shows one of three status marks in a 20dp square: a loading spinner, or a tinted success or
 * failure icon. Both children start hidden and stacked in the frame, and updateStatus toggles them
 * so at most one shows, setting the icon and tint before revealing the image.
 */
package com.valvoza.app.sdk.diagnosis.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import com.valvoza.app.sdk.diagnosis.DiagnosisResources

class StatusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var imageView = ImageView(context).apply {
        layoutParams = LayoutParams(dpToPx(context, 20f), dpToPx(context, 20f))
    }

    private var progressBar = ProgressBar(context).apply {
        layoutParams = LayoutParams(dpToPx(context, 20f), dpToPx(context, 20f))
        indeterminateDrawable = ResourcesCompat.getDrawable(
            context.resources,
            DiagnosisResources.Drawables.progress_loading,
            null
        )
    }

    init {
        addView(imageView)
        addView(progressBar)
        // 初始状态：都隐藏
        imageView.visibility = GONE
        progressBar.visibility = GONE
    }

    // 1：显示加载进度；2：成功图标；大于 2：失败图标；其余：全部隐藏
    fun updateStatus(status: Int) {
        // Any status of 2 or more takes the icon branch. For example, 5 shows the failure icon,
        // while 0 or -3 hide both views.
        if(status > 1) {
            progressBar.visibility = GONE
            when (status) {
                2 -> {
                    imageView.setImageResource(DiagnosisResources.Drawables.ic_status_success) // 成功图标
                    imageView.imageTintList = ColorStateList.valueOf(Color.parseColor("#1472FF"))
                }
                else -> {
                    imageView.setImageResource(DiagnosisResources.Drawables.ic_status_failed)
                    imageView.imageTintList = ColorStateList.valueOf(Color.parseColor("#ffee8d2d"))
                }
            }
            imageView.visibility = VISIBLE
        }else{
            imageView.visibility = GONE
            progressBar.visibility = if (status == 1) VISIBLE else GONE
        }
    }


    /**
     * Rounds to the nearest pixel: 20dp at density 2.75 gives 55.5, and the added 0.5 makes 56
     * after truncation. It reads only its arguments, so the field initializers can call it during
     * construction.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
