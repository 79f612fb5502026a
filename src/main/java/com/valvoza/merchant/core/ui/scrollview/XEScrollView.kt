/*
 * A NestedScrollView that remembers its scroll offsets when the configuration turns to landscape
 * and scrolls back to them when it returns to portrait.
 */
package com.valvoza.merchant.core.ui.scrollview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class XEScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Both offsets are written only on a landscape change and reset to 0 after each portrait
     * restore, so a portrait change with no landscape change before it scrolls to 0, 0.
     */
    private var savedScrollY: Int = 0
    private var savedScrollX: Int = 0

    // Saves the scroll position when turning to landscape and restores it back in portrait
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            when (it.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    savedScrollY = scrollY
                    savedScrollX = scrollX
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    // The restore is posted to run 100 ms later instead of inside this callback,
                    // and the saved offsets are cleared only once it has run.
                    postDelayed({
                        scrollTo(savedScrollX, savedScrollY)
                        savedScrollX = 0
                        savedScrollY = 0
                    }, 100)
                }
                else -> {}
            }
        }
    }

}
