package com.valvoza.merchant.ui.knowledge.dialog

import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.setOnClick
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.knowledge.ResourceIds

/**
 * Each option row calls dismiss() and then exactly one of payClick, freeClick or pwClick. The cancel
 * icon calls dismiss() alone, so the caller learns the choice only from which lambda runs.
 */
class KldSelectorPayDilaog(
    val payClick: (() -> Unit),
    val freeClick: (() -> Unit),
    val pwClick: (() -> Unit)
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return ResourceIds.layout.dialog_kld_selector_pay
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(ResourceIds.id.kld_live_cancel_iv).setOnClick {
            dismiss()
        }

        findViewById<ShapeTextView>(ResourceIds.id.kld_live_pay_item).setOnClick {
            dismiss()
            payClick()
        }

        findViewById<ShapeTextView>(ResourceIds.id.kld_live_free_item).setOnClick {
            dismiss()
            freeClick()
        }

        findViewById<ShapeTextView>(ResourceIds.id.kld_live_psword_item).setOnClick {
            dismiss()
            pwClick()
        }
    }
}
