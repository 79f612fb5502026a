/*
 * Runs the user center's server calls through BasePresenter, pairing each one with a success and a
 * failure LiveData: logout, push-notification settings, feedback, and the shop owner's profile
 * with its image upload. Every call uses the current shop's app id. loadData and submitFeedback
 * share failureLiveData, so anyone observing it sees failures from both.
 */
package com.valvoza.merchant.ui.user.center.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.usercenter.UserCenterApi
import app.shop.net.RequestConfig
import com.valvoza.merchant.ui.user.center.UserShopInfoActivity
import com.valvoza.merchant.ui.user.center.model.ShopOwnerInfo
import com.valvoza.merchant.ui.user.center.model.ShopUpdateInfoItem
import notice.model.NoticeSettingItem

class UserCenterPresenter : BasePresenter() {

    val logoutResult = MutableLiveData<Success<Unit>>()
    val failure = MutableLiveData<Failure>()

    /** Signs the account out on the server; the screen reboots on success. */
    fun logout() = request(logoutResult, failure) { AccountApi.logout(); Unit }

    val successLiveData = MutableLiveData<Success<List<NoticeSettingItem>>>()

    val failureLiveData = MutableLiveData<Failure>()

    /**
     * Private; it is exposed only as read-only LiveData through successLiveData(). That function
     * shares its name with the public push-settings field but returns the feedback results.
     */
    private val feedbackLiveData = MutableLiveData<Success<String?>>()

    fun successLiveData(): LiveData<Success<String?>> = feedbackLiveData

    fun failureLiveData(): LiveData<Failure> = failureLiveData

    fun loadData() = request(successLiveData, failureLiveData) {
        // A null list becomes an empty one, so the screen receives an empty success rather than a
        // failure. Each entry's class_name, class_id and push_state become the item's text, type
        // and checkedState.
        UserCenterApi.getUserPushConfig(UserShopManager.currentAppIdOrEmpty).orEmpty().map {
            NoticeSettingItem().apply {
                text = it.class_name
                type = it.class_id
                checkedState = it.push_state
            }
        }
    }

    /**
     * Not tied to any LiveData pair; the result goes through launchForResult, and successLiveData
     * is not reloaded afterwards.
     */
    fun updatePushConfig(type: Int, pushState: Int) =
        launchForResult { UserCenterApi.setUserPushConfig(UserShopManager.currentAppIdOrEmpty, type, pushState) }

    fun submitFeedback(content: String, contact: String) = request(feedbackLiveData, failureLiveData) {
        // Feedback is always tagged with the business character constant.
        UserCenterApi.userFeedBack(UserShopManager.currentAppIdOrEmpty, content, contact, CharacterManager.CHARACTER_BUSINESS)
    }

    val shopInfoSuccess = MutableLiveData<Success<ShopOwnerInfo>>()
    val shopInfoFailure = MutableLiveData<Failure>()
    val uploadImageSuccess = MutableLiveData<Success<String>>()
    val uploadImageFailure = MutableLiveData<Failure>()
    val updateInfoSuccess = MutableLiveData<Success<ShopUpdateInfoItem>>()
    val updateInfoFailure = MutableLiveData<Failure>()

    fun loadShopInfo() = request(shopInfoSuccess, shopInfoFailure) {
        UserCenterApi.getShopOwnerInfo(UserShopManager.currentAppIdOrEmpty)
    }

    /** Saves one field of the shop owner's info; [type] is a UserShopInfoActivity TYPE_ code. */
    fun updateShopInfo(type: Int, value: String) = request(updateInfoSuccess, updateInfoFailure) {
        // Maps the type code to the server's field name. For example, TYPE_COMPANY sends company,
        // and any code not listed here falls through to avatar.
        val field = when (type) {
            UserShopInfoActivity.TYPE_NICKNAME -> "nickname"
            UserShopInfoActivity.TYPE_NAME -> "name"
            UserShopInfoActivity.TYPE_ADDRESS -> "address"
            UserShopInfoActivity.TYPE_BIRTHDAY -> "birthday"
            UserShopInfoActivity.TYPE_COMPANY -> "company"
            UserShopInfoActivity.TYPE_POSITION -> "position"
            else -> "avatar"
        }
        UserCenterApi.updateShopOwnerInfo(UserShopManager.currentAppIdOrEmpty, field, value)
        // The posted item echoes the inputs rather than a server reply, which tells observers
        // which field changed and what its new value is.
        ShopUpdateInfoItem(type, value)
    }

    /** Uploads the picture at [path]; the answer is its URL. */
    fun uploadImage(path: String) = request(uploadImageSuccess, uploadImageFailure) {
        // A null upload response or a null url gives an empty string, and that empty string is
        // still posted as a success.
        UserCenterApi.uploadPic(UserShopManager.currentAppIdOrEmpty, path, RequestConfig.provider.getUserAgent())?.url.orEmpty()
    }
}
