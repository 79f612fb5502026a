/*
 * Shows a centered privacy consent popup whose close, disagree and agree buttons each dismiss it
 * and then run the matching callback, with close counting as disagree. The body text scrolls, and
 * a second text view lists three agreement links, each opening its URL in a browser from the top
 * activity. The constructor is private, so the popup is created through show.
 */
package com.valvoza.app.core.privacy

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.core.config.AppConfig
import com.valvoza.base.theme.ThemeColors
import app.ext2.appendClickSpan
import app.ext2.setOnLongClick
import app.ext2.setOnSafeClick
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.ui.xpopup.showCustomPopup
import com.valvoza.merchant.core.R
import org.jetbrains.anko.browse

@SuppressLint("ViewConstructor")
class PrivacyDialog private constructor(
    context: Context,
    private val onAgree: () -> Unit,
    private val onDisagree: () -> Unit,
) : CenterPopupView(context) {

    companion object {
        fun show(context: Context, onAgree: () -> Unit, onDisagree: () -> Unit) {
            val dialog = PrivacyDialog(context, onAgree, onDisagree)
            dialog.showCustomPopup(false)
        }
    }

    private fun appendLink(view: TextView, text: String, url: String) {
        view.appendClickSpan(text, ThemeColors.getColor(R.color.theme), false) {
            view.clickWithTrigger(1000L) {
                // When there is no top activity, the click does nothing.
                ActivityUtils.getTopActivity()?.browse(url)
            }
        }
    }

    private fun appendLinks(view: TextView, action: MutableList<Pair<String, String>>.() -> Unit) {
        // Clearing first keeps repeated calls from appending the links twice.
        view.text = ""
        val list = mutableListOf<Pair<String, String>>().apply(action)
        list.forEachIndexed { index, data ->
            val text = if (index == list.lastIndex) data.first else "${data.first}\n"
            appendLink(view, text, data.second)
        }
        // Returning true consumes long presses on the link text.
        view.setOnLongClick { true }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.button_close).setOnSafeClick {
            // dismissWith runs the callback after the popup has closed.
            dismissWith { onDisagree() }
        }

        findViewById<ShapeTextView>(R.id.button_disagree).setOnSafeClick {
            dismissWith { onDisagree() }
        }

        findViewById<ShapeTextView>(R.id.button_agree).setOnSafeClick {
            dismissWith { onAgree() }
        }

        findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()

        appendLinks(findViewById<TextView>(R.id.links)) {
            add("《用户协议》" to AppConfig.getUrlConfig().getUserAgreementUrl())
            add("《隐私政策》" to AppConfig.getUrlConfig().getPrivacyPolicyUrl())
            add("《儿童隐私政策》" to AppConfig.getUrlConfig().getChildrenPrivacyPolicyUrl())
        }
    }

    /**
     * CenterPopupView inflates this layout as the popup's content.
     */
    override fun getImplLayoutId() = R.layout.dialog_privacy
}
