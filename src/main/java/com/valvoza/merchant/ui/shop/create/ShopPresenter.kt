/*
 * Backs the shop screens: it builds the shop home page model from several ShopApi calls, loads
 * shop, type and category lists, and creates, names or selects shops. Work started with launch
 * reports through a pair of success and failure MutableLiveData fields, while work started with
 * request returns a LiveData of Result that the caller observes. The isNewShop flag and
 * currentShopCategory are shared state. isNewShop(currentCategory) sets them, and getShopTypeList,
 * getCurrentCategory and setshopcategory read them, so it has to finish first or those calls take
 * the default path.
 */
package com.valvoza.merchant.ui.shop.create

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils as ActivityHolder
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BasePresenter
import app.ext2.Event
import app.format.StringFormatter
import app.ext2.EventPoster
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.net.BaseResponse
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.sdk.core.service.usercenter.UserCenterApi
import app.data.model.ShopInfoResponse
import app.shop.create.ActivityIds
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import app.shop.create.form.ShopStatus
import com.valvoza.merchant.ui.shop.model.ShopMainItem
import com.valvoza.merchant.ui.shop.model.ShopQuestionareItem
import com.valvoza.merchant.ui.shop.model.ShopTodoItem
import com.valvoza.merchant.ui.shop.model.ShopTypeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Each public loader either publishes into its own success and failure LiveData pair through
 * launch or hands back a request LiveData. Views observe the fields rather than getting return
 * values.
 */
class ShopPresenter : BasePresenter() {
    /**
     * Stays false until isNewShop(currentCategory) completes. While false, the type list, current
     * category and category save all use the older endpoints.
     */
    var isNewShop: Boolean = false
    val getShopMainPageSuccessLA = MutableLiveData<Success<ShopMainItem>>()
    val getShopMainPageExceptionLA = MutableLiveData<Failure>()

    private fun getTagName(it:String):String{
        return when(it){
            "tips"-> "提醒"
            "todo"->"待办";
            else ->""
        }
    }
    private fun getTagtype(it:String):Int{
        return when(it){
            "tips"-> 2
            "todo" -> 1
            else ->1
        }
    }
    /**
     * The text depends on the item id. For "shop_will_expired" it also depends on the shop
     * version: standard-version shops get the Purchase text and all others the Renewal text.
     */
    private fun getAction(it: String): String {
        return when (it) {
            "shop_will_expired" -> if (ShopInfoManager.isStandardVersion()) ShopInfoManager.SHOPTEXT.Purchase.text else ShopInfoManager.SHOPTEXT.Renewal.text
            "package_will_expired" -> ShopInfoManager.SHOPTEXT.Renewal.text
            "questionnaire" -> "填写"
            "wait_ship" -> ShopInfoManager.SHOPTEXT.DeliveryImmediate.text
            else -> ""
        }
    }
    /**
     * For the two expiry ids, count is days left. For example, value "X" with count 3 gives "X 3
     * 天后即将到期", count 0 gives "X今日内到期" and -2 gives "X已到期". The package case also wraps value in
     * 【】. The other ids put count into a fixed sentence, and unknown ids give "".
     */
    private fun getDes(it: String,count:Int,value:String):String{
        when(it){
            "shop_will_expired"-> return value+if (count > 0) " ${count} 天后即将到期" else if (count == 0) "今日内到期" else "已到期"
            "package_will_expired"-> return "【$value】"+if (count > 0) " ${count} 天后即将到期" else if (count == 0) "今日内到期" else "已到期"
            "act_audit"-> return "有 ${count} 个活动报名待审核"
            "exam"-> return "有 ${count} 份试卷待批阅"
            "questionnaire"-> return "您有一份调查问卷待填写"
            "face"-> return "有 ${count} 个体验报名记录待审核"
            "wait_ship"-> return "有 ${count} 个订单待发货"
            "distributor"-> return "有 ${count} 个推广员申请待处理"
            else ->return ""
        }
    }
    /**
     * For "shop_will_expired" the passed number is ignored and the current shop type id from
     * ShopInfoManager is used. Every other id passes the number through (the caller passes
     * info.max).
     */
    private fun getComponentId(it: String, count: Int):Int{
        return if(it=="shop_will_expired") ShopInfoManager.shopInfo.shopTypeId.toInt() else count
    }
    /**
     * Only the four ids with an approval or review dialog get a title. All others get "".
     */
    private fun getDialogTitle(id: String): String {
        when(id){
            "act_audit"-> return "活动报名审核"
            "exam"-> return "试卷批阅"
            "face"-> return "体验报名审核"
            "distributor"-> return "推广员申请"
            else->return "";
        }
    }
    /**
     * Turns each smart_hands entry into one ShopTodoItem. Because the try wraps the whole loop, an
     * exception stops the mapping and the items built so far are still returned. A null API result
     * gives an empty list.
     */
    suspend fun getSmart_hands():ArrayList<ShopTodoItem> {
        val smartHands = arrayListOf<ShopTodoItem>()
        try {
            ShopApi.smart_hands()?.forEach {
                    var g = ShopTodoItem()
                    g.shopName = it.info.shopName
                    g.version = getTagtype(it.info.type)
                    g.shopLogo = getDes(it.id,it.info.count,it.info.value)
                    g.shopDesc = getAction(it.id)
                    g.notifyEnabled = true
                    g.maxItems = getComponentId(it.id, it.info.max)
                    // Marks the entry for separate handling when its id is "questionnaire".
                    g.questionnaire = it.id == "questionnaire"
                    // The entry is shown publicly only when info.share is exactly "dialog".
                    g.publicVisible = it.info.share == "dialog";
                    g.draft.content = it.info.content
                    g.draft.footerText = it.info.footer ?: ""
                    g.draft.title = getDialogTitle(it.id)
                    g.draft.published = it.info.published == 1
                    // Blank footer gives "我知道了". Otherwise a published entry gives "查看详情" and an
                    // unpublished one gives "复制链接". footerText is set just above, so this must
                    // stay after it.
                    g.draft.buttonText =  if (g.draft.footerText.isBlank()) "我知道了" else if (g.draft.published) "查看详情" else "复制链接"

                    smartHands.add(g)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return smartHands
    }
    /**
     * The result sent to getShopMainPageSuccessLA is the ShopMainItem returned at the end of the
     * IO block. An exception thrown by ShopApi.shopinfo() is not caught here, so it leaves the
     * block. Each later section has its own try, so one failing section leaves only its own fields
     * at their defaults.
     */
    fun getShopMainPage(){
        launch(getShopMainPageSuccessLA, getShopMainPageExceptionLA) {
            val shopMainItem = ShopMainItem()
            withContext(Dispatchers.IO) {
                //商铺基础信息等的获取
                val shopInfo = ShopApi.shopinfo()
                shopInfo?.let {
                    shopMainItem.setShopInfo(it)
                    // The shared ShopInfoManager state is refreshed here, so the later
                    // isStandardVersion() check for the questionnaire alert sees this response.
                    ShopInfoManager.refreshShopInfo(it);
                    shopMainItem.courseAuth = it.authorityInfo.had_resource_auth==1
                    shopMainItem.liveAuth = true
                    shopMainItem.homepageUrl = it.shopHomepageUrl ?: ""

                    // Seven tiles are built in a fixed order, which becomes the display order.
                    // User, order, asset, comment and feedback follow their module auth flags,
                    // while the live assistant tile is always enabled.
                    val featureList = arrayListOf<ShopFuntionItem>()
                    //用户管理 权限
                    ShopFuntionItem().let { option ->
                        option.enabled = it.authorityInfo.hadUserModuleAuth==1
                        // The count field holds the tile's icon resource id, not a number.
                        option.count = R.mipmap.shu_ic_user
                        option.label = "用户"
                        featureList.add(option)
                    }
                    //课程管理
                    ShopFuntionItem().let { option ->
                        var hasStandard: Boolean = false
                        // the permission is only queried when the shop grants it
                        if (it.authorityInfo.had_resource_auth == 1) {
                            // KnowApi is only asked when resource auth is 1. A thrown error or a
                            // null answer leaves hasStandard false, which disables the course
                            // management tile.
                            try {
                                hasStandard =
                                        KnowApi.getNavs()?.isHavePermission ?: false
                            } catch (e: Exception) {

                            }
                        }
                        if (hasStandard) {
                            option.enabled = true
                        } else {
                            option.enabled = false
                        }
                        option.count = R.mipmap.shu_ic_resource
                        option.label = "课程管理"
                        featureList.add(option)
                    }
                    //订单
                    ShopFuntionItem().let { option ->
                        option.enabled = it.authorityInfo.hadOrderModuleAuth==1
                        option.count = R.mipmap.shu_ic_order
                        option.label = "订单"
                        featureList.add(option)
                    }
                    //资产
                    ShopFuntionItem().let { option ->
                        option.enabled = it.authorityInfo.hadAssetModuleAuth==1
                        option.count = R.mipmap.shu_ic_money
                        option.label = "资产"
                        featureList.add(option)
                    }
                    //评论管理
                    ShopFuntionItem().let { option ->
                        option.enabled = it.authorityInfo.hadCommentModuleAuth==1
                        option.count = R.mipmap.shu_ic_common
                        option.label = "评论管理"
                        featureList.add(option)
                    }
                    //用户反馈
                    ShopFuntionItem().let { option ->
                        option.enabled = it.authorityInfo.hadFeedbackModuleAuth==1
                        option.count = R.mipmap.shu_ic_feedback
                        option.label = "用户反馈"
                        featureList.add(option)
                    }
                    //直播助手
                    ShopFuntionItem().let { option ->
                        option.enabled = true
                        option.count = R.mipmap.shu_ic_live
                        option.label = "直播助手"
                        featureList.add(option)
                    }
                    shopMainItem.features = featureList
                    // The three stats need shop data auth equal to 1; otherwise each shows "- -".
                    // Income is the only one passed through formatMoney.
                    shopMainItem.todayVisitor = if (it.authorityInfo.had_shop_data_auth==1) it.todayVisitorCount else "- -"
                    shopMainItem.todayOrder = if (it.authorityInfo.had_shop_data_auth==1)  it.todayOrderCount else "- -"
                    shopMainItem.todayIncome = if (it.authorityInfo.had_shop_data_auth==1)  StringFormatter.formatMoney(it.todayIncomeAmount) else "- -"
                    shopMainItem.shopDesc = it.shareContent
                    shopMainItem.shopKindName = it.shopKindName
                    // Example: expiration_day 5 gives "5天后到期", 0 gives "今日内到期" and any negative
                    // value gives "已到期".
                    shopMainItem.expirationText = when {
                        it.expiration_day > 0 -> "${it.expiration_day}天后到期"
                        it.expiration_day == 0 -> "今日内到期"
                        else -> "已到期"
                    }
                    shopMainItem.shopIcon = it.shopIcon ?: ""

                    //分享绑定
                    ShopMainItem.Share().let { share ->
                        share.enabled = !it.shopHomepageUrl.isNullOrBlank()
                        if (share.enabled) {
                            share.title = it.shopName
                            // A blank shop icon URL falls back to a local resource id, so icon can
                            // hold either a String or an Int.
                            share.icon =
                                    shopMainItem.shopIcon.takeIf { it.isNotBlank() }
                                            ?: R.mipmap.shu_shop_normal_icon_share
                            // enabled is true only when the URL is non-null and non-blank, so this
                            // assertion cannot throw here.
                            share.url = it.shopHomepageUrl!!
                            share.desc = "发现一家好店，推荐给你"
                        }
                        shopMainItem.share = share
                    }
                }

                //智能助手 Item绑定
                try{
                    shopMainItem.todos = getSmart_hands()
                }catch (it : Exception){
                    it.printStackTrace()
                }

                try {
                    ShopApi.top_notice()?.let {

                        val pro = ShopMainItem.Promotion()
                        // Only the first notice is used. With no notices the promotion is
                        // disabled, and a null response leaves promotion unassigned.
                        pro.enabled = it.notices.isNotEmpty()
                        if (pro.enabled) {
                            pro.title = it.notices[0].title
                            pro.image = it.notices[0].imgUrl
                            pro.url = it.notices[0].targetUrl
                        }
                        shopMainItem.promotion = pro
                    }
                } catch (it: Exception) {
                    it.printStackTrace()
                }
                //问卷调查
                try{
                    // The alert is hidden for non-standard versions, and for standard ones when
                    // the questionnaire state is 2 or the ShopMainItem gate is off. An exception
                    // skips the assignment, so showAlert keeps the model's default.
                    var showAlert = true;
                    if (ShopInfoManager.isStandardVersion()) {
                        val res = ShopApi.getQuesState()
                        if ((((res != null && res.questionnaireState == 2)) || !ShopMainItem.gate.enabled())) {
                            showAlert = false
                        }

                    }else{
                        showAlert = false;
                    }
                    shopMainItem.showAlert = showAlert
                }catch (it:Exception){
                    it.printStackTrace();
                }
                // Activity data is loaded only while the model does not report itself prepared.
                if (!shopMainItem.isPrepared()) {
                    //活动
                    try {
                        val res = ShopApi.activity()
                        res?.let {
                            val act = ShopMainItem.Activity()
                            act.enabled = it.items.isNotEmpty()
                            if (act.enabled) {
                                // Only the first activity item is mapped, with its fields copied
                                // into title, endTime and startTime as written. Policy 1 maps to
                                // once, 2 to onceDay and any other value to every.
                                val first =it.items[0];
                                act.title = first.jumpUrl
                                act.endTime = first.imgUrl
                                act.startTime = first.id
                                act.policy =
                                    when (first.moreAttr.policy) {
                                        1 -> ShopMainItem.ActivityPolicy.once
                                        2 -> ShopMainItem.ActivityPolicy.onceDay
                                        else -> ShopMainItem.ActivityPolicy.every
                                    }
                            }
                            shopMainItem.activity = act
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                // This expression is the value returned by the IO block, and so the launch result.
                withContext(Dispatchers.Main) {
                    shopMainItem
                }
            }
        }
        ;
    }

    val getUserInfoSuccessLA = MutableLiveData<Success<Unit>>()
    val getUserInfoExceptionLA = MutableLiveData<Failure>()
    /**
     * Delegates to loadUserInfo; subscribers of getUserInfoSuccessLA only learn that the call
     * completed.
     */
    fun getUserInfo() {
        launch(getUserInfoSuccessLA, getUserInfoExceptionLA, false) {
            loadUserInfo()
        }
    }

    val getShopListSuccessLA = MutableLiveData<Success<ShopStatus>>()
    val getShopListExceptionLA = MutableLiveData<Failure>()
    /**
     * Posts the ShopStatus from loadShopList; errors go to getShopListExceptionLA.
     */
    fun getShopList() {
        launch(getShopListSuccessLA, getShopListExceptionLA, false) {
            val shopStatus = loadShopList()
            shopStatus
        }
    }

    val getTypeListSuccessLA = MutableLiveData<Success<List<ShopTypeItem>>>()
    val getTypeListExceptionLA = MutableLiveData<Failure>()
    /**
     * The endpoint depends on isNewShop, so isNewShop(currentCategory) should have completed
     * first.
     */
    fun getShopTypeList() {
        launch(getTypeListSuccessLA, getTypeListExceptionLA, false) {
            val typeList = arrayListOf<ShopTypeItem>()

            if (!isNewShop) {
                // Older format: one group per entry, named by its description. The child id goes
                // into itemTitle and the child title into itemUrl.
                ShopApi.getShopTypeList()?.forEach {
                    val group = ShopTypeItem();
                    group.groupName = it.description;
                    it.children.forEach {
                        val item = ShopTypeItem.ShopGroupItem()
                        item.itemTitle = it.id
                        item.itemUrl = it.title
                        group.groupItems.add(item)
                    }
                    typeList.add(group);
                }
            } else {
                // Newer format: every group gets the same fixed name. Children with id 100199 are
                // dropped, and a group left empty by that filter is not added.
                ShopApi.getShopCategoryListNew()?.forEach {
                    val group = ShopTypeItem();
                    group.groupName = "获取主营类型内容成功";
                    val cs = it.filter { it.id != 100199 }
                    cs.forEach {
                        val item = ShopTypeItem.ShopGroupItem()
                        item.itemTitle = it.id.toString()
                        item.itemUrl = it.name
                        group.groupItems.add(item)
                    }
                    if (group.groupItems.isNotEmpty()) {
                        typeList.add(group)
                    }
                }
            }

            typeList
        } ;
    }

    val isNewShopSuccessLA = MutableLiveData<Success<Boolean>>()
    val isNewShopExceptionLA = MutableLiveData<Failure>()
    var currentShopCategory: String = ""
    /**
     * The category is stored before the request starts, so getCurrentCategory can return it even
     * if this request fails. isNewShop is updated only on success.
     */
    fun isNewShop(currentCategory: String) {
        currentShopCategory = currentCategory
        launch(isNewShopSuccessLA, isNewShopExceptionLA, false) {
            val result = ShopApi.isNewShop()
            isNewShop = result
            result
        }
    }

    val getCurrentCategorySuccessLA = MutableLiveData<Success<String>>()
    val getCurrentCategoryExceptionLA = MutableLiveData<Failure>()
    /**
     * For new shops the category is fetched again and overwrites currentShopCategory; a null
     * response fails the call through the assertion. Otherwise the value stored by
     * isNewShop(currentCategory) is returned.
     */
    fun getCurrentCategory() {
        launch(getCurrentCategorySuccessLA, getCurrentCategoryExceptionLA, false) {
            if(isNewShop) {
                currentShopCategory = ShopApi.getCurrentShopCategory()!!
            }
            currentShopCategory
        }
    }

    /**
     * Results go to the questionnaire LiveData declared at the end of the class. The method only
     * runs after construction, when those fields already exist.
     */
    fun getQuesContent(){
        launch(getQuestionnaireSuccessLA, getQuestionnaireExceptionLA, false) {
            loadQuesContent()
        }
    }

    /**
     * Only success reaches the callback; a failed Result is ignored by this observer.
     */
    fun getShopcategoryType(owner: LifecycleOwner, call: (Pair<Boolean, String>) -> Unit) {
        request { loadShopcategoryType() }.observe(owner, Observer { result ->
            result.onSuccess { call(it) }
        })
    }

    fun getShopInfoDisCountCoupon(owner: LifecycleOwner, call: (Int) -> Unit) {
        // Example: a null shop info, a null count or a count such as "abc" all give 0, and "3"
        // gives 3.
        request { ShopApi.shopinfo()?.discountCouponCount?.toIntOrNull() ?: 0 }.observe(owner, Observer { result ->
            result.onSuccess { call(it) }
        })
    }

    /**
     * Both outcomes are reported; a failure with no message passes an empty string.
     */
    fun autoCreateAndSelectShop(lifecycleOwner: LifecycleOwner, success: () -> Unit, failure: (String) -> Unit) {
        request { ShopApi.autoCreateAndSelectShop() }.observe(lifecycleOwner, Observer { result ->
            result.onSuccess { success() }
            result.onFailure { failure(it.message ?: "") }
        })
    }

    /**
     * The loading state is shown at once. On success the content state is restored,
     * ShopInfoManager is refreshed with the chosen shop's data, and an event with
     * ActivityIds.shopInfoHash is posted.
     */
    fun goShopMainPage(activity: BaseActivity, shopId: String, versionId: String, whenAppidNotExist: () -> Unit = {}) {
        activity.stateViewLoading()
        chooseShop(shopId, versionId).observe(activity, Observer {
            it.onSuccess { data ->
                it.mapCatching {
                    activity.stateViewContent()
                    ShopInfoManager.refreshShopInfo(data)
                    EventPoster.post(this, Event.create(ActivityIds.shopInfoHash))
                }
            }
            // Only failures of type Failure are handled; any other throwable returns early and
            // leaves the loading state showing.
            it.onFailure {
                it as? Failure ?: return@onFailure
                activity.stateViewShowMessage(it.errorMessage)
                // Error codes -1019 and -1003 from a ValvozaException additionally run
                // whenAppidNotExist after the message is shown.
                if ((it.error as? ValvozaException)?.run { code == -1019 || code == -1003 } == true) {
                    whenAppidNotExist()
                }
            }
        })
    }

    /**
     * The observer is empty and is attached to the top activity only when that activity is a
     * LifecycleOwner.
     */
    fun bindDeviceToken() {
        val data = request { ShopApi.bindToken() }
        (ActivityHolder.getTopActivity() as? LifecycleOwner)?.let { data.observe(it, Observer { }) }
    }

    /**
     * Same pattern as bindDeviceToken: an empty observer tied to the top activity when it is a
     * LifecycleOwner.
     */
    fun cleanDeviceToken() {
        val data = request { ShopApi.cleanDeviceToken() }
        (ActivityHolder.getTopActivity() as? LifecycleOwner)?.let { data.observe(it, Observer { }) }
    }

    /**
     * A null account response becomes an empty list, so a successful Result never carries null.
     */
    fun logoutAccount(): LiveData<Result<List<Any>>> {
        return request { UserCenterApi.logoutAccount() ?: emptyList() }
    }

    fun saveQuesContent(tagData: JSONArray): LiveData<Result<BaseResponse<Any>>> {
        return request { ShopApi.saveQuesContent(tagData) }
    }

    fun shopNameUpdate(shop_name: String): LiveData<Result<Any>> {
        return request { ShopApi.shopNameUpdate(shop_name) }
    }

    /**
     * goShopMainPage observes this; the data may be null inside a successful Result.
     */
    fun chooseShop(shopId: String, versionId: String): LiveData<Result<ShopInfoResponse.Data?>> {
        return request { ShopApi.chooseShop(shopId, versionId) }
    }

    val createShopSuccessLA = MutableLiveData<Success<String>>()
    val createShopExceptionLA = MutableLiveData<Failure>()
    /**
     * The success value is the new shop's appId, or "" when the response is null.
     */
    fun createShop(
        shop_name: String,
        category_id: String = "",
        custom_category_name: String = "",
        custom_category_desc: String = ""
    ) {
        launch(createShopSuccessLA, createShopExceptionLA, false) {
            ShopApi.createShop(shop_name, category_id, custom_category_name, custom_category_desc)?.appId ?: ""
        }
    }

    val setshopcategorySuccessLA = MutableLiveData<Success<Boolean>>()
    /**
     * Failures are posted to createShopExceptionLA, shared with createShop, so observers of that
     * field see errors from both calls.
     */
    fun setshopcategory(
        category_id: String = "",
        custom_category_name: String = "",
        custom_category_desc: String = ""
    ) {
        launch(setshopcategorySuccessLA, createShopExceptionLA, false) {
            // isNewShop chooses between saveShopCategory and the older setshopcategory. A non-null
            // response counts as true, and a null one posts success with false.
            val result = if (isNewShop) {
                ShopApi.saveShopCategory(category_id, custom_category_name, custom_category_desc)
            } else {
                ShopApi.setshopcategory(category_id, custom_category_name, custom_category_desc)
            }
            result != null
        }
    }


    /**
     * Written by getQuesContent; the list itself may be null inside a successful result.
     */
    val getQuestionnaireSuccessLA = MutableLiveData<Success<List<ShopQuestionareItem>?>>()
    val getQuestionnaireExceptionLA = MutableLiveData<Failure>()
}
