/*
 * Models one version card whose action texts, selection flag and price options change as plans are
 * picked. resolveActionType derives actionType from the original market text, and resetActions
 * restores both texts and clears the selection and type. The year helpers select only options of
 * type 12 or 24. The query methods read this state, so resolveActionType must run after
 * originActionMarket is set and before actionType is read.
 */
package app.checkout.model

import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.purchase.model.ActionType
import com.valvoza.merchant.ui.purchase.model.ServiceItem.ServiceOption

/**
 * 版本卡片UI项模型
 */
data class VersionCardItem(
    val id: Int,
    val name: String,
    val bgRes: Int,
    var actionForMarket: String,
    var actionForDetail: String,
    var originActionMarket: String, // 原始动作文案，用于计算 actionType
    var originActionDetail: String,
    var money: List<ServiceOption>,
    var isSelect: Boolean = false,
    var actionType: ActionType = ActionType.None
) {

    /**
     * 解析动作类型
     * 根据 originActionMarket 判断类型，都不匹配时保持不变
     */
    fun resolveActionType() {
        // The checks run in order, so text containing both the purchase and upgrade words resolves
        // to Buy. If nothing matches, actionType keeps its earlier value.
        when {
            originActionMarket.contains(ShopInfoManager.SHOPTEXT.Purchase.text) -> actionType = ActionType.Buy
            originActionMarket.contains(ShopInfoManager.SHOPTEXT.Upgrade.text) -> actionType = ActionType.Upgrade
            originActionMarket.contains(ShopInfoManager.SHOPTEXT.Renewal.text) -> actionType = ActionType.Renewalfee
        }
    }

    /**
     * 重置状态
     * 包括：选中状态、动作文案、动作类型
     */
    fun resetActions() {
        isSelect = false
        actionForMarket = originActionMarket
        actionForDetail = originActionDetail
        actionType = ActionType.None
    }

    /**
     * 选中一年期项目
     */
    fun selectOneYearItems() {
        // Every other option is deselected, so getSelectedItem then returns the first type 12
        // option, or null if there is none.
        money.forEach { option ->
            option.selected = option.type == 12
        }
    }

    /**
     * 选中两年期项目
     */
    fun selectTwoYearItems() {
        money.forEach { option ->
            option.selected = option.type == 24
        }
    }

    /**
     * 获取选中的服务项
     */
    fun getSelectedItem(): ServiceOption? = money.find { it.selected }

    /**
     * 判断是否为购买或续费
     */
    fun isPurchaseOrRenewal(): Boolean {
        // This reads the current actionForMarket, not the original text, so it can disagree with
        // actionType once the text changes.
        return actionForMarket.contains(ShopInfoManager.SHOPTEXT.Purchase.text) ||
                actionForMarket.contains(ShopInfoManager.SHOPTEXT.Renewal.text)
    }

    /**
     * 判断是否为选中的第一阶版本
     */
    fun isSelectedFirstTier(): Boolean {
        return id.toString() == ShopInfoManager.professionVersion && isSelect
    }

    /**
     * 判断是否为选中的第二阶版本
     */
    fun isSelectedSecondTier(): Boolean {
        return id.toString() == ShopInfoManager.internalTrainingVersion && isSelect
    }
}
