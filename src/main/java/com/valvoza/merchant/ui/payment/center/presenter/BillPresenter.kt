/*
 * Loads payment-center, asset, bill, frozen-amount, pending-settlement and withdrawal data through
 * PayMentApi and maps each response into the app's UI model types. Each fetch method builds its
 * model inside a data block passed to requestData, together with a private pair of success and
 * failure MutableLiveData that public getters expose for observers. Paged list methods take a page
 * index that starts at DEFAULT_PAGE_INDEX and a loadMore flag, which they forward as isLoadMore.
 * In these fetch methods a null PayMentApi response gives an empty or zero-filled model rather
 * than a failure. The two withdrawal actions return the LiveData from requestResult, so each
 * caller observes the result of its own call.
 */
package com.valvoza.merchant.ui.payment.center.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import app.account.UserInfoStore
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.payment.PayMentApi
import app.payment.model.BillDetails
import app.payment.model.PayOrderInfo
import app.payment.model.PayCenterData
import app.payment.model.PayItem
import app.payment.model.IncomeStats
import app.payment.model.WithdrawInfo
import app.payment.model.PayRecord
import app.payment.model.Balance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillPresenter : BasePresenter() {
    /**
     * Each request owns one success and one failure MutableLiveData, and the getters below return
     * these same instances, so an observer attached through a getter receives whatever requestData
     * reports into the private field.
     */
    private val shopAssetInfoSuccess = MutableLiveData<Success<IncomeStats>>()
    private val shopAssetInfoException = MutableLiveData<Failure>()

    /**
     * The getter's declared type is MutableLiveData, not LiveData, so code that holds the getter's
     * result can also set values on it.
     */
    val getShopAssetInfoSuccess: MutableLiveData<Success<IncomeStats>>
        get() = shopAssetInfoSuccess
    val getShopAssetInfoException: MutableLiveData<Failure>
        get() = shopAssetInfoException

    private val billListSuccess = MutableLiveData<Success<BillDetails>>()
    private val billListException = MutableLiveData<Failure>()

    val getBillListSuccess: MutableLiveData<Success<BillDetails>>
        get() = billListSuccess
    val getBillListException: MutableLiveData<Failure>
        get() = billListException

    private val freezeamountListSuccess = MutableLiveData<Success<List<BillDetails.BillDetailItem>>>()
    private val freezeamountListException = MutableLiveData<Failure>()

    val getFreezeamountListSuccess: MutableLiveData<Success<List<BillDetails.BillDetailItem>>>
        get() = freezeamountListSuccess
    val getFreezeamountListException: MutableLiveData<Failure>
        get() = freezeamountListException

    private val waitSettlementListSuccess = MutableLiveData<Success<List<BillDetails.BillDetailItem>>>()
    private val waitSettlementListException = MutableLiveData<Failure>()

    val getWaitSettlementListSuccess: MutableLiveData<Success<List<BillDetails.BillDetailItem>>>
        get() = waitSettlementListSuccess
    val getWaitSettlementListException: MutableLiveData<Failure>
        get() = waitSettlementListException

    private val withDrawAmountSuccess = MutableLiveData<Success<Balance>>()
    private val withDrawAmountException = MutableLiveData<Failure>()

    private val withDrawDataSuccess = MutableLiveData<Success<WithdrawInfo>>()
    private val withDrawDataException = MutableLiveData<Failure>()

    private val withdrawListSuccess = MutableLiveData<Success<List<PayRecord>>>()
    private val withdrawListException = MutableLiveData<Failure>()

    val getWithDrawAmountException: MutableLiveData<Failure>
        get() = withDrawAmountException
    val getWithDrawAmountSuccess: MutableLiveData<Success<Balance>>
        get() = withDrawAmountSuccess

    val getWithDrawDataException: MutableLiveData<Failure>
        get() = withDrawDataException
    val getWithDrawDataSuccess: MutableLiveData<Success<WithdrawInfo>>
        get() = withDrawDataSuccess

    val getWithdrawListException: MutableLiveData<Failure>
        get() = withdrawListException
    val getWithdrawListSuccess: MutableLiveData<Success<List<PayRecord>>>
        get() = withdrawListSuccess

    private val payServerPageDataSuccess = MutableLiveData<Success<PayCenterData>>()
    private val payServerPageDataFail = MutableLiveData<Failure>()

    val getPayServerPageDataSuc: MutableLiveData<Success<PayCenterData>>
        get() = payServerPageDataSuccess
    val getPayServerPageDataFail: MutableLiveData<Failure>
        get() = payServerPageDataFail

    //服务商提现信息
    private val serviceWithDrawSuccess = MutableLiveData<Success<PayItem>>()
    private val serviceWithDrawFail = MutableLiveData<Failure>()
    val getServiceWithDrawSuc: MutableLiveData<Success<PayItem>>
        get() = serviceWithDrawSuccess
    val getServiceWithDrawFail: MutableLiveData<Failure>
        get() = serviceWithDrawFail

    /**
     * 获取支付相关页面数据
     */
    fun getPayServerPageData() {
        // Every PayMentApi call in this block runs inside a single withContext(Dispatchers.IO)
        // block, one after another, so the page appears only after all three responses are in.
        requestData(
            data = {
                val data = PayCenterData()

                withContext(Dispatchers.IO) {
                    // When this returns null the header is left at the defaults of
                    // PayCenterData, and loading still goes on rather than failing.
                    val isNewOrOldShop = PayMentApi.isNewOrOldShop()
                    // The shop response's fields are copied across under different names, for
                    // example createTime into header.name and isNewShop into header.finished.
                    // Views that read the header must use this mapping.
                    isNewOrOldShop?.run {
                        data.header.name = createTime
                        data.header.code = merchantId
                        data.header.startDate = shopId
                        data.header.endDate = shopLogo
                        data.header.remark = shopName
                        data.header.page = wxAppType
                        data.header.finished = isNewShop
                    }

                    // Asset figures are fetched only when finished is false. After the copy above,
                    // finished holds isNewShop; if the shop response was null, it keeps the
                    // PayCenterData default.
                    if (!data.header.finished) {
                        val shopAssetInfo = PayMentApi.getShopAssetInfo(
                            ShopInfoManager.shopId
                        )

                        // A null asset response leaves data.stats at its defaults, whereas
                        // getShopAssetInfo turns the same response into explicit zeros.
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

                    // Appends one PayOrderInfo for each service entry, in the order the API
                    // returns them; a null list adds nothing and leaves records as constructed.
                    PayMentApi.getPaymentServiceList()?.forEach {
                        data.records.add(
                            PayOrderInfo().apply {
                                status = it.balance
                                count = it.isOpen
                                total = it.isWechatApp
                                summary.principal = it.accountInfo.balance
                                summary.interest = it.accountInfo.sumIncome
                                summary.penalty = it.accountInfo.settlingSum
                                summary.fine = it.accountInfo.freezeSum
                                //商户信息
                                info.level = it.mchInfo.id
                                info.code = it.mchInfo.subMchid
                                info.label = it.mchInfo.accountBank
                                info.note = it.mchInfo.accountNumber
                                info.rank = it.mchInfo.organizationType
                                info.source = it.mchInfo.applymentState
                                info.weight = it.mchInfo.settlementResult
                                info.quantity = it.mchInfo.isOpen
                                info.total = it.mchInfo.isWechatApp
                                info.unit = it.mchInfo.merchantName

                            }
                        )
                    }
                }

                withContext(Dispatchers.Main) {
                    // The last expression of the block is the value handed to requestData, so the
                    // page data is returned from the main dispatcher after the IO work has
                    // finished.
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
        // Unlike getPayServerPageData, this request is not wrapped in withContext(Dispatchers.IO),
        // so it runs on whatever dispatcher requestData's block uses.
        requestData(
            data = {
                val dataResult = PayItem()
                var item = PayMentApi.getPayServiceWithDraw(sub_mchid)
                item?.let {
                    // A null response skips this copy and delivers an empty
                    // PayItem through the success LiveData.
                    it.apply {
                        // The receiver here is the response, so the unqualified names are its
                        // fields and dataResult is the model being filled.
                        dataResult.name = subMchid
                        dataResult.type = balance
                        dataResult.value = bankCard
                        dataResult.remark = phone
                    }
                }
                dataResult
            },
            onSuccess = serviceWithDrawSuccess,
            onFailure = serviceWithDrawFail
        )

    }

    /**
     * Always builds a IncomeStats, even from a null response, so observers of the failure
     * LiveData see only errors raised by the request itself.
     */
    fun getShopAssetInfo() {
        // Every missing piece becomes 0.0 or false. For example, a response with company but no
        // person gives amount and rate from company, while paid, refund, balance and due are all
        // 0.0.
        requestData(
            data = {

                val rs = PayMentApi.getShopAssetInfo(
                    ShopInfoManager.shopId
                )

                IncomeStats().apply {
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
            isLoadMore = false
        )
    }

    /**
     * The page and pageSize values are sent as they are. With the defaults, the first call asks
     * for page 1 with 10 items, and a later call with loadMore true and page 2 asks for the next
     * 10.
     */
    fun getWaitSettlementAmountList(
        page: Int = DEFAULT_PAGE_INDEX,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        loadMore: Boolean = false
    ) {
        // A null response or a null orderList delivers an empty list through the success LiveData,
        // never the failure one.
        requestData(
            data = {
                val rs = PayMentApi.getWaitSettlementAmountList(
                    ShopInfoManager.shopId,
                    page,
                    pageSize
                )

                val result = mutableListOf<BillDetails.BillDetailItem>()
                rs?.orderList?.also { list ->
                    list.forEach { data ->
                        result.add(BillDetails.BillDetailItem().apply {
                            // This same field mapping, with createdAt into description and
                            // purchaseName into time, appears in getBillList and
                            // getFreezeamountList as well, so a change to one list's layout must
                            // be made in all three.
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
            isLoadMore = loadMore,
        )
    }

    /**
     * The amount is an Int and goes to the API as it is, along with the shop id, the stored user's
     * phone_name and the given realName.
     */
    fun getWithDrawAmount(withdraw_amount: Int, realName: String) {
        requestData(
            data = {
                val result = Balance()

                val rs = PayMentApi.getWithDrawAmount(
                    ShopInfoManager.shopId,
                    withdraw_amount,
                    UserInfoStore.userInfo.phone_name,
                    realName
                )

                result.apply {
                    // Only accountBalance is taken from the reply; a null reply or a null balance
                    // makes the delivered Balance show 0.0.
                    balance = rs?.accountBalance ?: 0.0
                }
            },
            onSuccess = withDrawAmountSuccess,
            onFailure = withDrawAmountException,
            isLoadMore = false
        )
    }


    /**
     * Fills WithdrawInfo from the withdraw-data reply, with 0 or 0.0 for each missing number, so
     * the view always gets a complete object.
     */
    fun getWithdrawData() {
        requestData(
            data = {
                val result = WithdrawInfo()

                val rs = PayMentApi.getWithdrawData(
                    ShopInfoManager.shopId
                )

                result.apply {
                    amount = rs?.accountBalance ?: 0.0
                    // status defaults to 0 when isBind is missing, so a null reply reads the same
                    // as a reply whose isBind is 0.
                    status = rs?.isBind ?: 0
                    fee = rs?.todayCashMoney ?: 0.0
                    total = rs?.todayCashMoneyRemaining ?: 0.0
                    info.apply {
                        // A missing bindInfo or field is blanked here, so a response without
                        // bindInfo shows an empty string in all four fields.
                        bankName = "${rs?.bindInfo?.bindAccountWxId ?: ""}"
                        // The string template turns whatever type the field has into its text;
                        // only a null becomes the empty string.
                        cardNo = "${rs?.bindInfo?.wxOpenId ?: ""}"
                        holder = "${rs?.bindInfo?.wxNickname ?: ""}"
                        remark = "${rs?.bindInfo?.wxAvatar ?: ""}"
                    }

                }
            },
            onSuccess = withDrawDataSuccess,
            onFailure = withDrawDataException,
            isLoadMore = false
        )

    }

    /**
     * The default stateType of -1 and the null start and end times are passed straight to
     * getWithdrawRecordList. This request carries no shop id, unlike getWithdrawData.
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
                val result = mutableListOf<PayRecord>()
                val rs = PayMentApi.getWithdrawRecordList(startTime, endTime, stateType, page, pageSize)
                rs?.withdrawList?.also { list ->
                    list.forEach { data ->
                        result.add(PayRecord().apply {
                            // The record's operation goes into name, wxNickname into time and
                            // cashTime into type. List rows must read these fields with that
                            // mapping.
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
            isLoadMore = loadMore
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
    ): LiveData<kotlin.Result<Any?>> {
        // No presenter field is involved here: each call makes its own LiveData, so a caller has
        // to observe the returned object to learn whether the withdrawal succeeded.
        return requestResult {
            return@requestResult PayMentApi.serverWithDraw(subMchid, smsCode, phone, money, remark)
        }
    }

    /**
     * 发起提现  发送短信验证
     */
    fun sendWithDrawMsg(): LiveData<kotlin.Result<Any?>> {
        // Sends the SMS code that payServerWithDraw then takes as smsCode, so this call comes
        // first in the withdrawal flow.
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
                    PayMentApi.getBillList(
                        ShopInfoManager.shopId,
                        selected_month,
                        order_id,
                        trade_type,
                        page_index,
                        page_size
                    )
                } else {
                    PayMentApi.getCompBillList(
                        ShopInfoManager.shopId,
                        selected_month,
                        order_id,
                        trade_type,
                        page_index,
                        page_size
                    )
                }

                BillDetails().apply {
                    // total comes from the reply's count, not from the number of items in this
                    // page, so it can be larger than items.size when more pages exist.
                    total = rs?.count ?: 0

                    // This is the model's own items list, so adding to it fills the delivered
                    // BillDetails directly.
                    val list = items
                    // A null reply or a null billList leaves items empty while total stays 0 or
                    // the reply's count.
                    rs?.billList?.also { billList ->
                        billList.forEach { data ->
                            list.add(BillDetails.BillDetailItem().apply {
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
            isLoadMore = loadMore
        )
    }

    fun getFreezeamountList(
        page: Int = DEFAULT_PAGE_INDEX,
        page_size: Int = DEFAULT_PAGE_SIZE,
        loadMore: Boolean = false
    ) {
        // Unlike the other bill requests, this one carries no shop id, only the page and
        // page_size.
        requestData(
            data = {
                val result = mutableListOf<BillDetails.BillDetailItem>()

                val rs = PayMentApi.getFreezeamountList(page, page_size)
                rs?.freeList?.also { list ->
                    list.forEach { data ->
                        result.add(BillDetails.BillDetailItem().apply {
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
            isLoadMore = loadMore
        )
    }

    companion object {
        /**
         * Page indexes start at 1, so a first load passes 1 and each further page adds one.
         */
        const val DEFAULT_PAGE_INDEX = 1
        const val DEFAULT_PAGE_SIZE = 10
        const val WITHDRAW_REQUEST_CODE = 0x101
    }
}
