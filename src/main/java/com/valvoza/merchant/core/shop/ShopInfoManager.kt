/*
 * Keeps the current shop's id, name, edition id and expiry in a persisted ShopInfo, alongside
 * in-memory authority info and an attestation flag, and answers edition and permission questions
 * from them. refreshShopInfo is the entry point for a shop-info response: it builds and saves a
 * ShopInfo and stores the authority info, then posts an event and starts the duration session.
 * Edition checks, label policies and market jumps all read shopTypeId from the stored ShopInfo, so
 * they follow whatever was saved last. Member and market checks read shopAuthInfo, so they give
 * null or false until a refresh has run.
 */
package com.valvoza.merchant.core.shop

import app.session.duration.DurationTracker
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.MmkvPropertyDelegate as Pref
import app.data.model.ShopInfoResponse
import com.valvoza.merchant.ui.purchase.PurchaseUIApi

/**
 * 店铺相关信息管理
 */
object ShopInfoManager {

    // 老版本: basicVersion、growingVersion、professionVersion
    val tryVersion = "0"
    val basicVersion = "1"
    val growingVersion = "2"
    val professionVersion = "3"

    // 新版: 标准版、专业版、旗舰版
    val newEducationStandardVersion = "4"
    val newEducationProfessionVersion = "46"
    val newEducationUltimateVersion = "55"

    private val distributionVersion = "5"
    private val everyoneDistributionVersion = "6"
    val internalTrainingVersion = "9"

    /**
     * Plain in-memory fields, unlike shopInfo, so after a restart they stay null and false until
     * refreshShopInfo runs again.
     */
    var shopAuthInfo:ShopInfoResponse.Data.AuthorityInfo? = null
    var hadAttestation = false

    /**
     * Stored through the MMKV delegate under this key, with a fresh ShopInfo() as the default;
     * each saveShopInfo call replaces the whole stored value.
     */
    var shopInfo: ShopInfo by Pref(
        "app-shop-ui-shopInfo",
        ShopInfo(),
        ShopInfo::class.java
    )

    fun refreshShopInfo(data: ShopInfoResponse.Data?) {
        // A null response does nothing: nothing is saved, no event is posted and no session
        // starts.
        data?.run {
            val info = ShopInfo().also {
                it.shopId = appId
                it.shopTypeId = shopKindId
                it.shopTypeName = shopKindName
                it.shopName = shopName
                it.limitTime = expirationTime
            }

            shopAuthInfo = authorityInfo

            // The object name is needed here because inside run, hadAttestation means the
            // response's string field; only the exact string "1" sets the flag to true.
            ShopInfoManager.hadAttestation = this.hadAttestation == "1"

            saveShopInfo(info)

            // The info is saved before this post, so listeners that read shopInfo see the new
            // shop.
            EventPoster.post(this@ShopInfoManager, Event.of<ShopInfoResponse.Data>(4083, null))
            DurationTracker.startSessionFromRoleProvider()
        }
    }

    fun saveShopInfo(u: ShopInfo) {
        this.shopInfo = u
    }

    /** Keeps the board's shop as the current one; its edition id and expiry stay as stored. */
    fun saveShopInfo(u: com.valvoza.merchant.sdk.core.service.shop.ShopService.ShopInfo) {
        // The copy keeps the stored shopTypeId and limitTime, so edition checks and isExpired
        // still use the old values after this call.
        saveShopInfo(shopInfo.copy(shopId = u.shopId, shopName = u.shopName, shopTypeName = u.shopTypeName))
    }

    fun clear() {
        saveShopInfo(ShopInfo())
    }

    /** Whether a shop is chosen (its id stored). */
    fun hasShopInfo(): Boolean = shopInfo.shopId.isNotEmpty()

    fun getCurrentShopId(): String {
        return shopInfo.shopId
    }

    val shopId: String get() = shopInfo.shopId

    fun jumpWebMarket(url: String, pageType: Int = -1, componentId: Int = -1) {
        PurchaseUIApi.jumpWebMarketPage(url, pageType, componentId)
    }

    /**
     * 试用版跳转到选择版本页面，其他版本跳转到服务首页
     */
    fun jumpWebMarketVersion(componentId: Int = -1) {
        // Only the trial id "0" opens the choose-version page; every other id, unknown ones
        // included, opens the service index with pageType 1.
        if (listOf(tryVersion).contains(shopInfo.shopTypeId)) {
            PurchaseUIApi.jumpWebMarketPage("/v1/adminMobile/service/chooseVersion", -1)
        } else {
            PurchaseUIApi.jumpWebMarketPage("/v1/adminMobile/service/index", 1, componentId = if (isOldVersion()) -1 else componentId)
        }
    }

    /**
     * When direct is true, the edition is not checked and componentId is passed on as given.
     */
    fun jumpServiceMarket(direct:Boolean = false,componentId: Int = -1) {
        if (direct){
            // 直接跳转到服务首页
            PurchaseUIApi.jumpServicePage("服务市场", componentId)
        } else {
            if (listOf(tryVersion).contains(shopInfo.shopTypeId)) {
                PurchaseUIApi.jumpServiceDetailPage()
            } else { // 老版本不带组件ID跳转
                PurchaseUIApi.jumpServicePage("选购服务", if (isOldVersion()) -1 else componentId)
            }
        }
    }

    /**
     * Gives the label for each edition column as seen from the current edition. For example, shop
     * type "46" hides Standard, shows Renewal on Profession and Upgrade on Ultimate. Old edition
     * ids and unknown ids give null.
     */
    fun getVerisonActionDes(): ActionDesPolicy? {
        val shopId = shopInfo.shopTypeId
        return when (shopId) {
            tryVersion -> ActionDesPolicy(SHOPTEXT.Purchase.text, SHOPTEXT.Purchase.text, SHOPTEXT.Purchase.text)
            newEducationStandardVersion -> ActionDesPolicy(SHOPTEXT.Renewal.text, SHOPTEXT.Upgrade.text, SHOPTEXT.Upgrade.text)
            newEducationProfessionVersion -> ActionDesPolicy(SHOPTEXT.Hide.text, SHOPTEXT.Renewal.text, SHOPTEXT.Upgrade.text)
            newEducationUltimateVersion -> ActionDesPolicy(SHOPTEXT.Hide.text, SHOPTEXT.Hide.text, SHOPTEXT.Renewal.text)
            else -> null
        }
    }

    /**
     * Same mapping as getVerisonActionDes but with the "immediately" labels, and NotOption in
     * place of Hide for lower editions.
     */
    fun getVerisonActionDesForDetail(): ActionDesPolicy? {
        val shopId = shopInfo.shopTypeId
        return when (shopId) {
            tryVersion -> ActionDesPolicy(SHOPTEXT.PurchaseImmediately.text, SHOPTEXT.PurchaseImmediately.text, SHOPTEXT.PurchaseImmediately.text)
            newEducationStandardVersion -> ActionDesPolicy(SHOPTEXT.RenewalImmediately.text, SHOPTEXT.UpgradeImmediately.text, SHOPTEXT.UpgradeImmediately.text)
            newEducationProfessionVersion -> ActionDesPolicy(SHOPTEXT.NotOption.text, SHOPTEXT.RenewalImmediately.text, SHOPTEXT.UpgradeImmediately.text)
            newEducationUltimateVersion -> ActionDesPolicy(SHOPTEXT.NotOption.text, SHOPTEXT.NotOption.text, SHOPTEXT.RenewalImmediately.text)
            else -> null
        }
    }

    /**
     * The trial and old edition ids get the purchase label; every other id, the new editions and
     * unknown ids included, gets renewal.
     */
    fun getShopInfoActionDes(): String {
        return if (listOf(tryVersion, basicVersion, growingVersion, professionVersion).contains(shopInfo.shopTypeId)) SHOPTEXT.PurchaseImmediately.text else SHOPTEXT.RenewalImmediately.text
    }

    /** The shop's edition name (e.g. 试用版). */
    fun getProductType(): String = shopInfo.shopTypeName

    /** The signed-in member's rights in this shop, from the shop's authority info: 1 may manage the shop's lives (set-shop right), 1 may manage students (user-module right). */
    class Member(val memberType: Int, private val studentManage: Int) {
        fun studentManageStatus() = studentManage
    }

    /**
     * Returns null while shopAuthInfo is unset.
     */
    fun getCurrentMember(): Member? = shopAuthInfo?.let { Member(it.hadSetShopAuth, it.hadUserModuleAuth) }

    fun getMemberInfo(): Member? = getCurrentMember()

    /** The shop's expiry time ("yyyy-MM-dd HH:mm:ss") has passed; no time given is not expired. */
    fun isExpired(): Boolean = runCatching {
        // Parsed in the device's default time zone. An empty or malformed string throws inside
        // runCatching, and so does a null parse result through !!, so all of these give false. For
        // example, "2020-01-01 00:00:00" gives true today.
        java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(shopInfo.limitTime)!!.time < System.currentTimeMillis()
    }.getOrDefault(false)

    fun isAvailable():Boolean {
        // Uses isNotBlank, so an id made only of spaces counts for hasShopInfo but not here.
        return shopInfo.shopId.isNotBlank()
    }

    fun isMarketAvailable():Boolean {
        // True only when authority info is loaded and its had_marking_permission equals 1.
        return shopAuthInfo != null && shopAuthInfo?.had_marking_permission == 1 // 有店铺市场权限
    }

    /**
     * Only ids "1", "2" and "3" count as old; the trial id "0" does not.
     */
    fun isOldVersion(): Boolean {
        return listOf(ShopInfoManager.basicVersion, ShopInfoManager.growingVersion, ShopInfoManager.professionVersion).contains(shopInfo.shopTypeId)
    }
    fun isProfessionVersion(): Boolean {
        return shopInfo.shopTypeId == ShopInfoManager.newEducationProfessionVersion
    }

    fun isTryVersion(): Boolean {
        return shopInfo.shopTypeId == ShopInfoManager.tryVersion
    }

    fun isStandardVersion():Boolean {
        return shopInfo.shopTypeId == ShopInfoManager.newEducationStandardVersion
    }

    fun isUltimateVersion(): Boolean {
        return shopInfo.shopTypeId == ShopInfoManager.newEducationUltimateVersion
    }

    /**
     * True only for the three new editions; trial, old and other ids give false.
     */
    fun isVip():Boolean {
        return isStandardVersion() || isProfessionVersion() || isUltimateVersion()
    }

    /**
     * One label for each target edition column; the values come from SHOPTEXT.text.
     */
    data class ActionDesPolicy(
        val Standard: String,
        val Profession: String,
        val Ultimate: String
    )

    enum class SHOPTEXT(val text:String) {
        PurchaseImmediately("立即选购"),
        RenewalImmediately("立即续费"),
        UpgradeImmediately("立即升级"),
        Purchase("选购"),
        Renewal("续费"),
        Upgrade("升级"),
        Hide("hide"), // 隐藏不展示文案
        NotOption("不可选"), // 不可选展示文本
        Purchased("已选购"),
        DeliveryImmediate("立即发货"),
    }

    /**
     * Compares the decimal form of packageId, so 46 matches the profession edition's "46", while
     * 5, 6 or 9 give false.
     */
    fun isVip(packageId: Int):Boolean {
        return packageId.toString() == ShopInfoManager.newEducationStandardVersion || packageId.toString() == ShopInfoManager.newEducationProfessionVersion|| packageId.toString() == ShopInfoManager.newEducationUltimateVersion
    }
}
