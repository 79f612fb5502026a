package com.valvoza.merchant.ui.payment.center.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import app.account.UserInfoStore
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.payment.PayMentApi
import com.valvoza.merchant.ui.payment.center.model.BillModel
import app.payment.model.PayOrderInfo
import com.valvoza.merchant.ui.payment.center.model.PayServerPageData
import com.valvoza.merchant.ui.payment.center.model.PayServiceWithDrawModel
import com.valvoza.merchant.ui.payment.center.model.ShopAssetModel
import com.valvoza.merchant.ui.payment.center.model.WithDrawModel
import com.valvoza.merchant.ui.payment.center.model.WithDrawRecordModel
import com.valvoza.merchant.ui.payment.center.model.WithDrawResultModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each request has a pair of LiveData, one for success and one for failure, that requestData
 * receives as onSuccess and onFailure. Observers should watch both members of a pair.
 */
class BillPresenter : BasePresenter() {
    private val shopAssetInfoSuccess = MutableLiveData<Success<ShopAssetModel>>()
    private val shopAssetInfoException = MutableLiveData<Failure>()

    val getShopAssetInfoSuccess: MutableLiveData<Success<ShopAssetModel>>
        get() = shopAssetInfoSuccess
    val getShopAssetInfoException: MutableLiveData<Failure>
        get() = shopAssetInfoException

    private val billListSuccess = MutableLiveData<Success<BillModel>>()
    private val billListException = MutableLiveData<Failure>()

    val getBillListSuccess: MutableLiveData<Success<BillModel>>
        get() = billListSuccess
    val getBillListException: MutableLiveData<Failure>
        get() = billListException

    private val freezeamountListSuccess = MutableLiveData<Success<List<BillModel.billItem>>>()
    private val freezeamountListException = MutableLiveData<Failure>()

    val getFreezeamountListSuccess: MutableLiveData<Success<List<BillModel.billItem>>>
        get() = freezeamountListSuccess
    val getFreezeamountListException: MutableLiveData<Failure>
        get() = freezeamountListException

    private val waitSettlementListSuccess = MutableLiveData<Success<List<BillModel.billItem>>>()
    private val waitSettlementListException = MutableLiveData<Failure>()

    val getWaitSettlementListSuccess: MutableLiveData<Success<List<BillModel.billItem>>>
        get() = waitSettlementListSuccess
    val getWaitSettlementListException: MutableLiveData<Failure>
        get() = waitSettlementListException

    private val withDrawAmountSuccess = MutableLiveData<Success<WithDrawResultModel>>()
    private val withDrawAmountException = MutableLiveData<Failure>()

    private val withDrawDataSuccess = MutableLiveData<Success<WithDrawModel>>()
    private val withDrawDataException = MutableLiveData<Failure>()

    private val withdrawListSuccess = MutableLiveData<Success<List<WithDrawRecordModel>>>()
    private val withdrawListException = MutableLiveData<Failure>()

    val getWithDrawAmountException: MutableLiveData<Failure>
        get() = withDrawAmountException
    val getWithDrawAmountSuccess: MutableLiveData<Success<WithDrawResultModel>>
        get() = withDrawAmountSuccess

    val getWithDrawDataException: MutableLiveData<Failure>
        get() = withDrawDataException
    val getWithDrawDataSuccess: MutableLiveData<Success<WithDrawModel>>
        get() = withDrawDataSuccess

    val getWithdrawListException: MutableLiveData<Failure>
        get() = withdrawListException
    val getWithdrawListSuccess: MutableLiveData<Success<List<WithDrawRecordModel>>>
        get() = withdrawListSuccess

    private val payServerPageDataSuccess = MutableLiveData<Success<PayServerPageData>>()
    private val payServerPageDataFail = MutableLiveData<Failure>()

    val getPayServerPageDataSuc: MutableLiveData<Success<PayServerPageData>>
        get() = payServerPageDataSuccess
    val getPayServerPageDataFail: MutableLiveData<Failure>
        get() = payServerPageDataFail

    //服务商提现信息
    private val serviceWithDrawSuccess = MutableLiveData<Success<PayServiceWithDrawModel>>()
    private val serviceWithDrawFail = MutableLiveData<Failure>()
    val getServiceWithDrawSuc: MutableLiveData<Success<PayServiceWithDrawModel>>
        get() = serviceWithDrawSuccess
    val getServiceWithDrawFail: MutableLiveData<Failure>
        get() = serviceWithDrawFail

    /**
     * 获取支付相关页面数据
     */
    fun getPayServerPageData() {
        // The three queries run one after another on IO, so a later query starts only when the
        // earlier one has finished.
        requestData(
            data = {
                val data = PayServerPageData()

                withContext(Dispatchers.IO) {
                    // When this returns null the header is left at the defaults of
                    // PayServerPageData, and loading still goes on rather than failing.
                    val isNewOrOldShop = PayMentApi.isNewOrOldShop()
                    isNewOrOldShop?.run {
                        data.header.createTime = createTime
                        data.header.merchantId = merchantId
                        data.header.shopId = shopId
                        data.header.shopLogo = shopLogo
                        data.header.shopName = shopName
                        data.header.wxAppType = wxAppType
                        data.header.isNewShop = isNewShop
                    }

                    // This check reads the header filled just above, so it must stay after that
                    // step. If the shop query returned null, the header keeps its default
                    // isNewShop, and that default alone decides whether asset stats are fetched.
                    if (!data.header.isNewShop) {
                        val shopAssetInfo = PayMentApi.getShopAssetInfo2(
                            ShopInfoManager.currentShopId
                        )

                        // A null asset response leaves the stats at their defaults instead of
                        // writing zeros, unlike getShopAssetInfo, which sets 0.0 and false
                        // explicitly.
                        shopAssetInfo?.let { node ->
                            data.stats.summary.amount = node.company.companySumIncome
                            data.stats.summary.rate = node.company.companyTodayIncome
                            data.stats.detail.paid = node.person.personSumIncome
                            data.stats.detail.refund = node.person.usableBalance
                            data.stats.detail.balance = node.person.freezeBalance
                            data.stats.detail.due = node.person.sumChecking
                            data.stats.flag = node.companyFlag
                        }
                    }

                    // Services are appended in the order returned; a null list leaves records
                    // empty and is still delivered as success.
                    PayMentApi.getPaymentServiceList()?.forEach {
                        data.records.add(
                            PayOrderInfo().apply {
                                status = it.balance
                                count = it.isOpen
                                total = it.isWechatApp
                                summary.balance = it.accountInfo.balance
                                summary.sumIncome = it.accountInfo.sumIncome
                                summary.settlingSum = it.accountInfo.settlingSum
                                summary.freezeSum = it.accountInfo.freezeSum
                                //商户信息
                                info.id = it.mchInfo.id
                                info.subMchid = it.mchInfo.subMchid
                                info.accountBank = it.mchInfo.accountBank
                                info.accountNumber = it.mchInfo.accountNumber
                                info.organizationType = it.mchInfo.organizationType
                                info.applymentState = it.mchInfo.applymentState
                                info.settlementResult = it.mchInfo.settlementResult
                                info.isOpen = it.mchInfo.isOpen
                                info.isWechatApp = it.mchInfo.isWechatApp
                                info.merchantName = it.mchInfo.merchantName

                            }
                        )
                    }
                }

                withContext(Dispatchers.Main) {
                    // The value of this block becomes the request result, so data must stay the
                    // last expression; the fetching above runs on IO before this step.
                    data
                }
            },
            onSuccess = payServerPageDataSuccess,
            onFailure = payServerPageDataFail
        )
    }

    /**
     * 获取支付服务商提现信息
     */
    fun getServiceWithDraw(sub_mchid: String) {
        requestData(
            data = {
                val dataResult = PayServiceWithDrawModel()
                var item = PayMentApi.getPayServiceWithDraw(sub_mchid)
                item?.let {
                    // A null response skips this copy and delivers an empty
                    // PayServiceWithDrawModel through the success LiveData.
                    it.apply {
                        dataResult.title = subMchid
                        dataResult.count = balance
                        dataResult.price = bankCard
                        dataResult.date = phone
                    }
                }
                dataResult
            },
            onSuccess = serviceWithDrawSuccess,
            onFailure = serviceWithDrawFail
        )

    }

    /**
     * Always builds a ShopAssetModel, even from a null response, so observers of the failure
     * LiveData see only errors raised by the request itself.
     */
    fun getShopAssetInfo() {
        requestData(
            data = {

                val rs = PayMentApi.getShopAssetInfo2(
                    ShopInfoManager.currentShopId
                )

                ShopAssetModel().apply {
                    // Each field falls back on its own, so a response with company null but person
                    // present gives amount 0.0 and rate 0.0 while paid and the other person values
                    // are kept.
                    summary.amount = rs?.company?.companySumIncome ?: 0.0
                    summary.rate = rs?.company?.companyTodayIncome ?: 0.0
                    detail.paid = rs?.person?.personSumIncome ?: 0.0
                    detail.refund = rs?.person?.usableBalance ?: 0.0
                    detail.balance = rs?.person?.freezeBalance ?: 0.0
                    detail.due = rs?.person?.sumChecking ?: 0.0
                    flag = rs?.companyFlag ?: false
                }
            },
            onSuccess = shopAssetInfoSuccess,
            onFailure = shopAssetInfoException,
            loadMore = false
        )
    }

    /**
     * Results go to the wait-settlement LiveData; loadMore is passed on so paged loads are told
     * apart from a first load.
     */
    fun getWaitSettlementAmountList(
        page: Int = DEFAULT_PAGE_INDEX,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        loadMore: Boolean = false
    ) {
        requestData(
            data = {
                val rs = PayMentApi.getWaitSettlementAmountList2(
                    ShopInfoManager.currentShopId,
                    page,
                    pageSize
                )

                val result = mutableListOf<BillModel.billItem>()
                rs?.orderList?.also { list ->
                    list.forEach { data ->
                        result.add(BillModel.billItem().apply {
                            amount = data.billMoney
                            type = data.orderType
                            description = data.createdAt
                            time = data.purchaseName
                            sign = data.isIncome
                        })
                    }
                }

                result

            },
            onSuccess = waitSettlementListSuccess,
            onFailure = waitSettlementListException,
            loadMore = loadMore,
        )
    }

    /**
     * The amount is an Int; the request also sends the current shop id and the stored user's
     * phone_name. If the response is null, the delivered balance is 0.0.
     */
    fun getWithDrawAmount(withdraw_amount: Int, realName: String) {
        requestData(
            data = {
                val result = WithDrawResultModel()

                val rs = PayMentApi.getWithDrawAmount2(
                    ShopInfoManager.currentShopId,
                    withdraw_amount,
                    UserInfoStore.getUserInfo5().phone_name,
                    realName
                )

                result.apply {
                    balance = rs?.accountBalance ?: 0.0
                }
            },
            onSuccess = withDrawAmountSuccess,
            onFailure = withDrawAmountException,
            loadMore = false
        )
    }


    fun getWithdrawData() {
        requestData(
            data = {
                val result = WithDrawModel()

                val rs = PayMentApi.getWithdrawData2(
                    ShopInfoManager.currentShopId
                )

                result.apply {
                    amount = rs?.accountBalance ?: 0.0
                    // Without a response, status is 0 and the three amounts are 0.0.
                    status = rs?.isBind ?: 0
                    fee = rs?.todayCashMoney ?: 0.0
                    total = rs?.todayCashMoneyRemaining ?: 0.0
                    info.apply {
                        // A missing bindInfo or field is not blanked here: string templating turns
                        // null into the literal text "null", so a response without bindInfo shows
                        // "null" in all four fields.
                        bankName = "${rs?.bindInfo?.bindAccountWxId}"
                        cardNo = "${rs?.bindInfo?.wxOpenId}"
                        holder = "${rs?.bindInfo?.wxNickname}"
                        remark = "${rs?.bindInfo?.wxAvatar}"
                    }

                }
            },
            onSuccess = withDrawDataSuccess,
            onFailure = withDrawDataException,
            loadMore = false
        )

    }

    /**
     * With the defaults, null start and end times are passed on unchanged with stateType -1, and
     * the first page of 10 is requested.
     */
    fun getWithdrawList(
        startTime: String? = null,
        endTime: String? = null,
        stateType: Int = -1,
        page: Int = DEFAULT_PAGE_INDEX,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        loadMore: Boolean = false
    ) {

        requestData(
            data = {
                val result = mutableListOf<WithDrawRecordModel>()
                val rs = PayMentApi.getWithdrawRecordList2(startTime, endTime, stateType, page, pageSize)
                rs?.withdrawList?.also { list ->
                    list.forEach { data ->
                        result.add(WithDrawRecordModel().apply {
                            amount = data.totalCashMoney
                            name = data.operation
                            time = data.wxNickname
                            type = data.cashTime
                        })
                    }
                }

                result
            },
            onSuccess = withdrawListSuccess,
            onFailure = withdrawListException,
            loadMore = loadMore
        )

    }

    /**
     * 发起提现
     */
    fun payServerWithDraw(
        subMchid: String,
        smsCode: String,
        phone: String,
        money: Int,
        remark: String
    ): LiveData<kotlin.Result<Any>> {
        // The result comes back through the returned LiveData, not through a field of this
        // presenter.
        return requestResult {
            return@requestResult PayMentApi.serverWithDraw2(subMchid, smsCode, phone, money, remark)
        }
    }

    /**
     * 发起提现  发送短信验证
     */
    fun sendWithDrawMsg(): LiveData<kotlin.Result<Any>> {
        // Takes no arguments; whatever serverWithDraw2 needs for the SMS step is left to
        // PayMentApi.
        return requestResult {
            return@requestResult PayMentApi.sendServerWithDrawMsg()
        }
    }

    fun getBillList(
        selected_month: String? = null,
        order_id: String? = null,
        trade_type: Int? = -1,
        page_index: Int = DEFAULT_PAGE_INDEX,
        page_size: Int = DEFAULT_PAGE_SIZE,
        loadMore: Boolean = false,
        typeAccom: Int = 0  //非 0 时走 getCompBillList2
    ) {
        requestData(
            data = {
                val rs = if (typeAccom == 0) {
                    PayMentApi.getBillList2(
                        ShopInfoManager.currentShopId,
                        selected_month,
                        order_id,
                        trade_type,
                        page_index,
                        page_size
                    )
                } else {
                    PayMentApi.getCompBillList2(
                        ShopInfoManager.currentShopId,
                        selected_month,
                        order_id,
                        trade_type,
                        page_index,
                        page_size
                    )
                }

                BillModel().apply {
                    // With no response the count is 0 and items stay empty, so an empty page is
                    // delivered as success, not failure.
                    total = rs?.count ?: 0

                    // This is the model's own items list, so adding to it fills the delivered
                    // BillModel directly.
                    val list = items
                    rs?.billList?.also { billList ->
                        billList.forEach { data ->
                            list.add(BillModel.billItem().apply {
                                amount = data.billMoney
                                type = data.orderType
                                description = data.createdAt
                                time = data.purchaseName
                                sign = data.isIncome
                            })
                        }

                    }
                }
            },
            onSuccess = billListSuccess,
            onFailure = billListException,
            loadMore = loadMore
        )
    }

    /**
     * Unlike the other list requests, no shop id is sent; only the page and page size are passed.
     */
    fun getFreezeamountList(
        page: Int = DEFAULT_PAGE_INDEX,
        page_size: Int = DEFAULT_PAGE_SIZE,
        loadMore: Boolean = false
    ) {
        requestData(
            data = {
                val result = mutableListOf<BillModel.billItem>()

                val rs = PayMentApi.getFreezeamountList2(page, page_size)
                rs?.freeList?.also { list ->
                    list.forEach { data ->
                        result.add(BillModel.billItem().apply {
                            amount = data.billMoney
                            type = data.orderType
                            description = data.createdAt
                            time = data.purchaseName
                            sign = data.isIncome
                        })
                    }
                }

                result
            },
            onSuccess = freezeamountListSuccess,
            onFailure = freezeamountListException,
            loadMore = loadMore
        )
    }

    companion object {
        /**
         * Page numbers start at 1 with 10 rows per page; every paged request here uses these as
         * its defaults.
         */
        const val DEFAULT_PAGE_INDEX = 1
        const val DEFAULT_PAGE_SIZE = 10
        const val WITHDRAW_REQUEST_CODE = 0x101
    }
}
