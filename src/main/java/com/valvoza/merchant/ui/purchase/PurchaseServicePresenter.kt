/*
 * Loads the service packages and version plans for the purchase screen into the shared
 * PurchaseDataStore, then runs the pricing, ordering, cancelling, prepay and payment-proof calls
 * through PurchaseApi and PurchaseOrderApi. Package and version loading only runs when the store
 * reports missing data, so repeat calls reuse what is already cached. Most calls return a LiveData
 * of Result from requestLiveData. The prepay and payment-proof calls instead post to paired
 * success and failure LiveData fields that the screen must observe. getPackageListIfAbsent always
 * ends by calling getVersionListIfAbsent, so one call can fill both parts of the store.
 */
package com.valvoza.merchant.ui.purchase

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.purchase.ui.PurchaseDataStore
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import com.valvoza.base.ui.impl.IStateChangeView
import app.ext2.formatMoney
import app.ext2.toastText
import com.valvoza.merchant.core.shop.ShopInfoManager
import app.billing.model.OrderStatusResponse as CreateOrderRespons
import app.billing.model.DiscountResponse as GetOrderPriceRespons
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi
import com.valvoza.merchant.sdk.core.service.purchase.order.PurchaseOrderApi
import app.checkout.model.ProductConfig
import com.valvoza.merchant.ui.purchase.model.ServiceItem
import com.valvoza.merchant.ui.purchase.model.ServiceItem.ServiceGroup
import com.valvoza.merchant.ui.purchase.model.ServiceItem.ServiceOption
import app.checkout.model.VersionCardItem
import app.checkout.model.PayConfig as WxPrepayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * <pre>
 *     desc   : 服务选购界面业务交互
 * </pre>
 */
class PurchaseServicePresenter : BasePresenter() {


    /**
     * 获取套餐列表
     */
    fun getPackageListIfAbsent() = requestLiveData {
        // Packages are fetched only when the store holds no services; otherwise control goes
        // straight to the version list at the end of the block.
        if (PurchaseDataStore.isServicesEmpty()) {
            // The store's list is filled in place, so whatever already reads groupedServices sees
            // the new headers and items.
            val items = PurchaseDataStore.groupedServices

            val dataList = PurchaseApi.show_module_package()

            // The grouping and sorting run on the Default dispatcher, off the main thread.
            withContext(Dispatchers.Default) {

                // Maps a package's toolType to its group title; any other toolType falls under the
                // "其它" title below.
                val groupName = mapOf(
                    1 to "营销工具",
                    2 to "学习工具",
                    3 to "知识商品",
                    4 to "用户管理",
                    5 to "店铺设置",
                    6 to "品牌形象",
                    7 to "多渠道",
                    8 to "售卖能力",
                )


                // sortedBy is stable, so sorting by id and then by toolType groups packages by
                // type with ids ascending inside each group: (id 5, type 2), (id 3, type 1), (id
                // 1, type 2) becomes id 3, id 1, id 5.
                val sortData = dataList?.packageX?.sortedBy {
                    it.id
                }?.sortedBy {
                    it.toolType
                }

                sortData?.forEach { value ->
                    val groupItem = ServiceItem(
                        -1,
                        groupName[value.toolType] ?: "其它"
                    )

                    // A header row with id -1 is added only the first time its title appears, so
                    // each group's header sits just before that group's first package.
                    if (items.none { it.isHeader && it.header == groupItem.header }) {
                        items.add(groupItem)
                    }

                    val options = ArrayList<ServiceOption>()
                    // The 12-month price is built with the extra true flag; the 24-month option
                    // below is built without it.
                    options.add(
                        ServiceOption(
                            formatMoney(value.price),
                            12, true
                        )
                    )
                    options.add(
                        ServiceOption(
                            formatMoney(value.price24),
                            24
                        )
                    )
                    // The package id is used both as the row id and as the group id, and the
                    // 1-valued integer flags become booleans.
                    val item = ServiceItem(
                        value.id,
                        ServiceGroup(
                            value.id,
                            value.isPay == 1,
                            value.imgUrl,
                            value.name,
                            value.shortDescrb ?: "",
                            options,
                            groupName[value.toolType],
                            value.isEducated == 1,
                            value.isAdvanced == 1,
                            value.can_renewal == 1
                        )
                    )
                    items.add(item)
                }
            }
        }
        // Runs even when packages were already cached, so the version data is still filled if it
        // is incomplete.
        getVersionListIfAbsent()
    }

    suspend fun getVersionListIfAbsent() {
        // Returns at once unless the store reports incomplete version data, which keeps repeat
        // calls from adding duplicate entries.
        if (!PurchaseDataStore.isDataIncomplete()) return

        val recommendData = PurchaseApi.getVersionList()

        // With no recommended price in the response, the activity's total price is set to 0.0.
        val totalPrice = recommendData?.recommendPrice?.version55 ?: 0.0
        PurchaseServiceActivity.setTotalPrice(totalPrice)

        withContext(Dispatchers.Default) {
            recommendData?.version?.forEach {
                // Each version becomes one header entry: the one-year price goes to price and the
                // two-year price to originalPrice.
                PurchaseDataStore.headers.add(ProductConfig().apply {
                    this.index = it.id
                    title = it.name
                    subtitle = it.imgUrl
                    coverUrl = it.descrb
                    detailUrl = it.shortDescrb
                    price = it.price.oneYear
                    originalPrice = it.price.twoYear

                    // The id is compared as a string with the ShopInfoManager version constants;
                    // an id that matches none of them leaves stock, sales and isSelected unset.
                    when (this.index.toString()) {
                        ShopInfoManager.tryVersion -> {
                            stock = R.mipmap.pch_card_standard_bg
                            sales = R.color.pch_bg_1
                            isSelected = ShopInfoManager.isTryVersion()
                        }

                        ShopInfoManager.professionVersion -> {
                            stock = R.mipmap.pch_card_profession_bg
                            sales = R.color.pch_bg_2
                            isSelected = ShopInfoManager.isProfessionVersion()
                        }

                        ShopInfoManager.internalTrainingVersion -> {
                            stock = R.mipmap.pch_card_ultimate_bg
                            sales = R.color.pch_bg_3
                            isSelected = ShopInfoManager.isUltimateVersion()
                        }
                    }
                    // Each function sort entry of the version becomes one SKU on this header.
                    it.extra.function.forEach { sort ->
                        this.skus.add(this.SkuItem().apply {
                            skuName = sort.sortType
                            skuId = sort.sortName
                            skuCode = sort.sortCount
                            attrs = sort.sortItems
                        })
                    }
                })
            }

            // A missing description object gives empty strings, so versions without a description
            // get "" rather than null.
            val curStandardDes = ShopInfoManager.getVerisonActionDes()?.Standard ?: ""
            val curProfessionDes = ShopInfoManager.getVerisonActionDes()?.Profession ?: ""
            val curUltimateDes = ShopInfoManager.getVerisonActionDes()?.Ultimate ?: ""

            val standardDesVersionMap = mapOf(
                ShopInfoManager.tryVersion to curStandardDes,
                ShopInfoManager.professionVersion to curProfessionDes,
                ShopInfoManager.internalTrainingVersion to curUltimateDes
            )

            val curStandardDesForDetail = ShopInfoManager.getVerisonActionDesForDetail()?.Standard ?: ""
            val curProfessionDesForDetail =
                ShopInfoManager.getVerisonActionDesForDetail()?.Profession ?: ""
            val curUltimateDesForDetail =
                ShopInfoManager.getVerisonActionDesForDetail()?.Ultimate ?: ""

            val standardDesForDetailVersionMap = mapOf(
                ShopInfoManager.tryVersion to curStandardDesForDetail,
                ShopInfoManager.professionVersion to curProfessionDesForDetail,
                ShopInfoManager.internalTrainingVersion to curUltimateDesForDetail
            )

            val cardBgData = mapOf(
                ShopInfoManager.tryVersion to R.mipmap.pch_card_purchase_card_standard_bg,
                ShopInfoManager.professionVersion to R.mipmap.pch_card_purchase_card_profession_bg,
                ShopInfoManager.internalTrainingVersion to R.mipmap.pch_card_purchase_card_ultimate_bg
            )

            // A second pass over the same versions builds the purchase cards. An unknown id falls
            // back to the standard card background and to empty descriptions.
            recommendData?.version?.forEach {
                val vip = standardDesVersionMap[it.id.toString()] ?: ""
                val dev = standardDesForDetailVersionMap[it.id.toString()] ?: ""
                val priceOptions = ArrayList<ServiceOption>()
                priceOptions.add(
                    ServiceOption(
                        formatMoney(it.price.oneYear),
                        12,
                        true
                    )
                )
                priceOptions.add(ServiceOption(formatMoney(it.price.twoYear), 24))

                // The short description and the detail description are each passed twice to the
                // card.
                PurchaseDataStore.services.add(
                    VersionCardItem(
                        it.id,
                        it.name,
                        cardBgData[it.id.toString()] ?: R.mipmap.pch_card_purchase_card_standard_bg,
                        vip,
                        dev,
                        vip,
                        dev,
                        priceOptions
                    )
                )
            }
        }
    }

    /**
     * The top activity must be a LifecycleOwner for the observe call and an IStateChangeView for
     * ResultObserver; otherwise the casts throw.
     */
    fun getVersionListIfAbsentRequest(success: () -> Unit) {
        val lifecycle = ActivityUtils.getTopActivity()
        val liveData = requestLiveData {
            getVersionListIfAbsent()
        }
        liveData.observe(lifecycle as LifecycleOwner, ResultObserver(lifecycle, success))
    }

    /**
     * Loads the version list when it is absent, then calls success (the version detail page builds its banner).
     */
    fun loadVersionInfo(success: () -> Unit) = getVersionListIfAbsentRequest(success)

    class ResultObserver(private val activity: Activity, private val success: () -> Unit) :
        Observer<Result<Unit>> {
        // The page's content state is restored on every result. A failure then only shows its
        // message, or an empty toast when the message is null, and success runs only when no
        // exception is present.
        override fun onChanged(t: Result<Unit>) {
            val ui = activity as IStateChangeView
            ui.stateViewContent()
            t.exceptionOrNull()?.let {
                (it.message ?: "").toastText()
                return
            }
            success()
        }
    }

    /**
     * 获取商品折扣价格
     */
    fun get_order_price(
        dataJson: JSONArray,
        activity_id: String,
        cu_id: String,
        useValvozaPoint: Boolean = true,
        usefullReduction: Boolean = true,
        call: (Int) -> Unit,
    ): LiveData<Result<GetOrderPriceRespons.Data?>> = requestLiveData {
        // The coupon count is reported to the caller before the price request. If the coupon
        // lookup throws, the caller receives 0 and the price request still goes ahead.
        try {
            call(PurchaseApi.getCoupons(dataJson)?.validCoupon?.size ?: 0)
        } catch (e: Exception) {
            call(0)
        }

        // The price data returned here is the value of the LiveData's Result.
        PurchaseApi.get_order_price(dataJson, activity_id, cu_id, useValvozaPoint, usefullReduction)
    }


    /**
     * 取消订单
     */
    fun cancel_order(orderId: String) = requestLiveData { PurchaseOrderApi.cancelPurchaseOrder(orderId) }

    /**
     * 创建订单
     */
    fun create_order(
        dataJson: JSONArray, activity_id: String, cu_id: String,
        useValvozaPoint: Boolean = true,
        usefullReduction: Boolean = true,
    ): LiveData<Result<CreateOrderRespons.Data?>> =
        requestLiveData { PurchaseApi.create_order(dataJson, activity_id, cu_id, useValvozaPoint, usefullReduction) }

    //region 微信预支付
    val wxPrepaySuccessLA = MutableLiveData<Success<WxPrepayItem>>()
    /**
     * Paired with wxPrepaySuccessLA: wxPrepay posts to exactly one of the two.
     */
    val wxPrepayExceptionLA = MutableLiveData<Failure>()

    /**
     * 获取wx预下单信息
     */
    fun wxPrepay(
        appId: String = ShopInfoManager.getCurrentShopId(),
        orderId: String,
    ) {
        request(wxPrepaySuccessLA, wxPrepayExceptionLA, false) {
            val payConfig = PurchaseApi.wxPrepay(appId, orderId)?.payConfig

            // The pay config fields are copied into the PayConfig model's own fields; missing
            // string values become "" and a missing timestamp becomes -1. The orderId is kept in
            // logo.
            WxPrepayItem().apply {
                this.name = payConfig?.appid ?: ""
                this.code = payConfig?.noncestr ?: ""
                this.address = payConfig?.packageX ?: ""
                this.phone = payConfig?.partnerid ?: ""
                this.region = payConfig?.prepayid ?: ""
                this.remark = payConfig?.sign ?: ""
                this.type = payConfig?.timestamp ?: -1
                this.logo = orderId
            }
        }
    }
    //endregion

    //region 上传付款信息
    val uploadPayProofSuccessLA = MutableLiveData<Success<Unit>>()
    /**
     * Paired with uploadPayProofSuccessLA: uploadPayProof posts to exactly one of the two.
     */
    val uploadPayProofExceptionLA = MutableLiveData<Failure>()

    /**
     * 上传支付凭证
     * @param appId  应用ID
     * @param orderId  订单id
     * @param accountName  付款账户名称
     * @param accountBank  付款账户银行
     * @param accountNumber  付款账户号码
     */
    fun uploadPayProof(
        appId: String = ShopInfoManager.getCurrentShopId(),
        orderId: String,
        accountName: String,
        accountBank: String,
        accountNumber: String,
    ) {
        // Sends the payer's account name, bank and number for the order; the result carries no
        // data beyond success or failure.
        request(uploadPayProofSuccessLA, uploadPayProofExceptionLA, false) {
            PurchaseApi.uploadPayProof(appId, orderId, accountName, accountBank, accountNumber)
        }
    }
    //endregion

    companion object {
        /**
         * Small level icons keyed by the same version constants that getVersionListIfAbsent uses
         * for card backgrounds.
         */
        val levelIcons = mapOf(
            ShopInfoManager.tryVersion to R.mipmap.pch_sm_standard_icon,
            ShopInfoManager.professionVersion to R.mipmap.pch_sm_profession_icon,
            ShopInfoManager.internalTrainingVersion to R.mipmap.pch_sm_ultimate_bg
        )
    }

}
