/*
 * A centred popup celebrates a shop milestone. When created, it fills in the shop name, the
 * achievement number and the optional unit. It picks a background and a description from type 1 to
 * 4, sets the light image spinning without end, and connects the share button and the close icon.
 * Sharing opens a ShopAchievementShareDialog with the same data and then dismisses this popup. The
 * overridden dismiss stops the spin, and view lookups go through a per-instance cache keyed by
 * view id.
 */
package com.valvoza.merchant.ui.shop.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import androidx.core.content.ContextCompat
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.merchant.ui.shop.R

/**
 * Description : 成就提示弹窗
 */
class ShopAchievementDialog(
    private val pageContext: Context,
    private val shopName: String,
    private val shopUrl: String,
    private val shopIcon: String,
    private val achievementData: String,
    private val unit: String?,
    private val type: Int // 1 运营时长   2 店铺累计用户  3 学员累计学习时长  4  上架课程节数累计
) : CenterPopupView(pageContext) {

    override fun onCreate() {
        super.onCreate()
        findCachedView<TextView>(R.id.shopName)!!.setText(shopName)
        // 店铺名过长
        if (shopName.length<=8) findCachedView<TextView>(R.id.shopName)!!.setTextSize(24f)
        else findCachedView<TextView>(R.id.shopName)!!.setTextSize(18f)
        // 达标数字
        findCachedView<TextView>(R.id.achievementNum)!!.setText(achievementData)
        // 数字单位
        if (unit!=null){
            // The unit shows only when it is non-null and non-empty: an empty unit is set and then
            // hidden, and a null unit is hidden without being set.
            findCachedView<TextView>(R.id.unit)!!.setText(unit)
            findCachedView<TextView>(R.id.unit)!!.visible()
            if (unit == "") findCachedView<TextView>(R.id.unit)!!.gone()
        } else findCachedView<TextView>(R.id.unit)!!.gone()
        // 类型文字
        when (type) {
            // A type outside 1 to 4 matches no branch, so the background and description keep
            // whatever the layout defines.
            1 -> {
                findCachedView<RelativeLayout>(R.id.achievementBg)!!.background = ContextCompat.getDrawable(context,
                    R.drawable.bg_achievement_time
                )
                // The text is the prefix followed by achievementData and the unit, with a null
                // unit adding nothing; for example, "3" with "个月" gives 店铺运营时长突破3个月.
                findCachedView<TextView>(R.id.achievementDesc)!!.setText("店铺运营时长突破${achievementData}${unit?:""}")
            }
            2 ->{
                findCachedView<RelativeLayout>(R.id.achievementBg)!!.background = ContextCompat.getDrawable(context,
                    R.drawable.bg_achievement_user
                )
                // 人 is added after the unit, so achievementData "1" with unit "万" gives
                // 店铺累计用户突破1万人.
                findCachedView<TextView>(R.id.achievementDesc)!!.setText("店铺累计用户突破${achievementData}${unit?:""}人")
            }
            3 ->{
                findCachedView<RelativeLayout>(R.id.achievementBg)!!.background = ContextCompat.getDrawable(context,
                    R.drawable.bg_achievement_study
                )
                findCachedView<TextView>(R.id.achievementDesc)!!.setText("学员累计学习时长突破${achievementData}${unit?:""}" +
                        "")
            }
            4 ->{
                findCachedView<RelativeLayout>(R.id.achievementBg)!!.background = ContextCompat.getDrawable(context,
                    R.drawable.bg_achievement_course
                )
                findCachedView<TextView>(R.id.achievementDesc)!!.setText("上架课程数量突破${achievementData}${unit?:""}节")
            }
        }
        // Both pivots are 0.5 relative to the view itself, so the light turns about its own
        // centre. It makes one full turn every 5000 ms and restarts until dismiss clears it.
        val rotateAnimation = RotateAnimation(0F,  360F,Animation.RELATIVE_TO_SELF, 0.5F , Animation.RELATIVE_TO_SELF, 0.5F )
        rotateAnimation.setRepeatMode(Animation.RESTART)
        rotateAnimation.setDuration(5000)
        rotateAnimation.setRepeatCount(Animation.INFINITE)
        findCachedView<ImageView>(R.id.light)!!.startAnimation(rotateAnimation)


        findCachedView<TextView>(R.id.saveAndShareBtn)!!.onClick {
            // The share popup gets the same seven values and a callback that calls this popup's
            // dismiss.
            com.lxj.xpopup.XPopup.Builder(pageContext).dismissOnTouchOutside(true).asCustom(
                com.valvoza.merchant.ui.shop.dialog.ShopAchievementShareDialog(
                    pageContext,
                    shopName, shopUrl, shopIcon, achievementData, unit,type
                ){
                    dismiss()
                }
            ).show()
            // This popup is dismissed as soon as the share popup has been shown, without waiting
            // for that callback.
            dismiss()
        }

        findCachedView<ImageView>(R.id.close)!!.onClick {
            dismiss()
        }

        AnalyticsTracker.trackPage("")
    }

    /**
     * Passes the call unchanged to the base show and returns its result.
     */
    override fun show(): BasePopupView {
        return super.show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_achievement
    }

    /**
     * The base dismissal runs first, then the rotation on the light image is cleared.
     */
    override fun dismiss() {
        super.dismiss()
        findCachedView<ImageView>(R.id.light)!!.clearAnimation()
    }

    // 缓存已查找过的控件
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Returns the cached entry if this id was looked up before; otherwise it calls findViewById
     * and caches only a non-null result, so an id that is not found is searched again on every
     * call.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        return if (viewCache.keys.contains(id)) {
            viewCache[id] as? T
        } else {
            val view = findViewById<T>(id)
            if (view != null)  {
                viewCache[id] = view
            }
            view
        }
    }

}
