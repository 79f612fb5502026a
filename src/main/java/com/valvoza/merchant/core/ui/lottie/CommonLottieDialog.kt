package com.valvoza.merchant.core.ui.lottie

import android.widget.TextView
import androidx.annotation.RawRes
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.core.ui.R

/**
 * A centred animation with a line of text: [animStart] runs when it shows; [animEnd] may post a closing
 * text and returns how long (ms) the dialog stays before it closes.
 */
class CommonLottieDialog(
    @RawRes private val lottieResId: Int,
    private val animDesc: String,
    private val animLoop: Boolean,
    private val animStart: () -> Unit,
    private val animEnd: (MutableLiveData<String>) -> Long
) : CenterPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId() = R.layout.core_dialog_common_lottie

    override fun onCreate() {
        super.onCreate()
        val desc = findViewById<TextView>(R.id.lottie_desc)
        desc.text = animDesc
        findViewById<LottieAnimationView>(R.id.lottie_view).apply {
            repeatCount = if (animLoop) -1 else 0
            setAnimation(lottieResId)
            playAnimation()
        }
        animStart()
        val text = MutableLiveData<String>()
        text.observeForever { desc.text = it }
        postDelayed({ dismiss() }, animEnd(text))
    }
}
