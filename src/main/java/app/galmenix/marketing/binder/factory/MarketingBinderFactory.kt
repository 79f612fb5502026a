/*
 * Picks the list-row binder for a marketing category, so the list dialog can render cards, coupons
 * and recommended goods with one adapter type.
 */
package app.galmenix.marketing.binder.factory

import app.ui.holder.binding.BaseBindingAdapter
import app.galmenix.marketing.dialog.MarketingDialogHelper
import app.galmenix.marketing.model.MarketingItem
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType
import com.valvoza.teacher.ui.galmenix.common.marketing.bind.GalmenixMarketingCardItemBinder
import com.valvoza.teacher.ui.galmenix.common.marketing.bind.GalmenixMarketingCouponItemBinder
import com.valvoza.teacher.ui.galmenix.common.marketing.bind.GalmenixMarketingGoodItemBinder

/**
 * @description: 营销弹窗适配Binder工厂
 */
object MarketingBinderFactory {

    /**
     * The LiveContext parameter is accepted but not passed to any binder; only the view helper and
     * the callback reach them.
     */
    fun <T : MarketingItem> createBinder(
        type: MarketingCouseType,
        mViewHelper: MarketingDialogHelper,
        mLiveContext: LiveContext,
        mCallFromDialogListener: (MarketingItem) -> Unit
    ): BaseBindingAdapter<T> {
        // The when covers every MarketingCouseType value, so adding a value breaks compilation
        // here until a binder is chosen for it.
        return when (type) {
            MarketingCouseType.CARD -> {
                GalmenixMarketingCardItemBinder(mViewHelper, mCallFromDialogListener)
            }
            MarketingCouseType.COUPON -> {
                GalmenixMarketingCouponItemBinder(mViewHelper, mCallFromDialogListener)
            }
            MarketingCouseType.RECOMMEND -> {
                GalmenixMarketingGoodItemBinder(mViewHelper, mCallFromDialogListener)
            }
        } as BaseBindingAdapter<T>
    }
}
