/*
 * Image view whose corners can be rounded through the banner library's ViewStyleSetter.
 */
package com.valvoza.merchant.ui.account.banner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zhpan.bannerview.provider.ViewStyleSetter
import kotlin.jvm.JvmOverloads

class CornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setRoundCorner(radiu: Int) {
        // The radius goes to applyRoundCorner as a float, so 8 becomes 8f; below Lollipop the call
        // does nothing and the corners stay square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.applyRoundCorner(this, radiu.toFloat())
        }
    }

}
