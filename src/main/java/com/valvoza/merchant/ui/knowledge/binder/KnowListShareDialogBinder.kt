/*
 * Shows a bottom sheet of share targets in a four-column grid and reports the chosen target to the
 * caller. onCreate wires the close button, builds the entry list, drops the mini program code
 * entry when that sharing is off, and binds each entry's icon and label. A tap dismisses the popup
 * and then passes that entry's ShareAction to actionCall.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.animator
import com.valvoza.base.tools.ext.divider
import com.valvoza.base.tools.ext.grid
import com.valvoza.base.tools.ext.itemClick
import app.ext2.onClick
import com.valvoza.base.tools.ext.setup
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.model.KnowDialogItem
import com.blankj.utilcode.util.ActivityUtils
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

/**
 * The popup is built on the current top activity, so one must be in front when it is constructed;
 * with the default isSappShare of true all five entries are shown.
 */
@SuppressLint("ViewConstructor")
class KnowListShareDialogBinder(val isSappShare: Boolean = true, val actionCall: (ShareAction) -> Unit) :
    BottomPopupView(ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int = R.layout.kld_dialog_share

    private fun animItem(view: View, delay: Long) {
        view.post {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            view.translationY = loc[1].toFloat()
            view.animate().translationY(0F)
                .setInterpolator(OvershootInterpolator(0.5F)).setDuration(400L)
                .setStartDelay(delay)
                .start()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).onClick {
            dismiss()
        }

        val rv = findViewById<RecyclerView>(R.id.rv)
            .grid(4)
            .divider(4, 16F, true)
            .animator(SlideInUpAnimator())

        val list = mutableListOf<KnowDialogItem>(
            KnowDialogItem(R.mipmap.kld_wechat_icon, ShareAction.WeChat),
            KnowDialogItem(R.mipmap.kld_pengyouquan_icon, ShareAction.Circle),
            KnowDialogItem(R.mipmap.kld_qrcode_icon, ShareAction.QrCode),
            KnowDialogItem(R.mipmap.kld_s_copylink_icon, ShareAction.SQrcode),
            KnowDialogItem(R.mipmap.kld_copylink_icon, ShareAction.Link)
        )
        // without mini program sharing the mini program code entry is dropped
        if (!isSappShare) {
            // Index 3 is SQrcode only while the list keeps its current order, so reordering the
            // entries above changes which one is removed and leaves four entries.
            list.removeAt(3)
        }

        rv.setup(list, R.layout.kld_dialog_share_item) { viewHolder, item, _ ->
            viewHolder.getView<ImageView>(R.id.icon)
                .setImageResource(item.index)
            viewHolder.setText(R.id.name, item.action.des)
        }.itemClick { data, _, position ->
            dismissWith {
                actionCall.invoke(data[position].action)
            }
        }
    }


    /**
     * des is the label shown under each icon.
     */
    enum class ShareAction(val des: String) {
        WeChat("微信"), Circle("朋友圈"), QrCode("微信二维码"), SQrcode("微信小程序码"), Link("复制链接")
    }

    data class ItemClick(val index: Int, val click: () -> Unit)
}
