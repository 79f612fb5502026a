/*
 * Shows a phone number behind a prefix and, when the number is masked, a lock icon that fetches
 * the plaintext number on click. Text colour and size come from styled attributes and are applied
 * once in init. Later attribute-property changes do not reach the text. setPhoneText writes the
 * masked text at once. A successful reveal later overwrites the text, phoneInfo and the icon from
 * inside the host activity's lifecycleScope.
 */
package com.valvoza.merchant.core.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import app.ext2.click
import app.ext2.gone
import app.ext2.show
import com.valvoza.base.tools.view.setCornerRadius
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.sdk.core.service.phone.PhoneApi
import kotlinx.coroutines.launch
import org.jetbrains.anko.textColor

class PhoneTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PhoneTextBinder {

    /**
     * Holds the number last given to setPhoneText, replaced by the plaintext after a successful
     * reveal; phone only reads it.
     */
    var phoneInfo: String = ""
    val phone: String
        get() = phoneInfo

    private val phoneNumView: TextView
    private val lockIconView: ImageView

    var textColor: Int
    var phoneTextSize: Float
    /**
     * Read only inside setPhoneText, so it must be set before that call to keep the icon hidden.
     */
    var isHideLockIcon = false
    init {
        val rootView = View.inflate(context, R.layout.view_phone_text, this)
        phoneNumView = rootView.findViewById(R.id.phoneNum)
        lockIconView = rootView.findViewById(R.id.LockIcon)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PhoneTextView, defStyleAttr, 0)
        textColor = typedArray.getColor(
            R.styleable.PhoneTextView_textColor, Color.parseColor("#999999")
        )
        phoneTextSize = typedArray.getFloat(R.styleable.PhoneTextView_phoneTextSize, 14F)
        typedArray.recycle()
        phoneNumView.apply {
            // Qualified so the view's own colour field is read rather than the TextView's
            // textColor inside apply.
            textColor = this@PhoneTextView.textColor
            textSize = phoneTextSize
        }
    }
    override fun setPhoneText(
        phone: String, prefix: String, userId: String, sceneId: String, resourceId: String?,
        entranceKey: String?, isSave: Boolean, block: ((String) -> Unit)?,
    ) {
        phoneInfo = phone
        // A masked number is recognised only by '*': "138****1234" shows the icon, "13812341234"
        // hides it.
        if (phone.contains('*') && !isHideLockIcon) {
            lockIconView.show()
            lockIconView.setCornerRadius()
            lockIconView.click {
                try {
                    (context as FragmentActivity).lifecycleScope.launch {
                        try {
                            val result =
                                PhoneApi.getPhonePlaintext(userId, sceneId, resourceId, entranceKey)
                            // A null result leaves the masked text and the icon as they are.
                            if (result != null) {
                                phoneNumView.text = "$prefix${result.phone}"
                                this@PhoneTextView.phoneInfo = "${result.phone}"
                                block?.invoke(result.phone.orEmpty())
                                lockIconView.gone()
                            }
                        } catch (e: Throwable) {
                            // Any failure of the API call surfaces only as a short toast of the
                            // exception message.
                            ToastUtils.showShort(e.message)
                        }
                    }
                } catch (e: Throwable) {
                    // ignored when the view is not hosted by a FragmentActivity
                }
            }
        } else {
            lockIconView.gone()
        }
        // Runs synchronously, so the masked number shows until a reveal replaces it under the same
        // prefix.
        phoneNumView.text = "$prefix$phone"
    }
}
