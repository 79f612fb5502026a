/*
 * Wraps the account API calls that list and remove login tokens, returning any failure as a value
 * rather than throwing. The list call turns each token record into a DeviceInfo2, defaulting
 * missing text to empty strings and marking whether the record belongs to the current session.
 */
package com.valvoza.merchant.ui.user.center.presenter

import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.ui.user.center.model.DeviceInfo2

class MultiDevicePresenter: BasePresenter() {

    /*
     * 删除设备
     * */
    suspend fun deleteToken(cellToken: String): Throwable? = runCatching {
        // Returns null on success; otherwise returns the exception the call threw.
        AccountApi.deleteToken(cellToken)
    }.exceptionOrNull()

    /*
    * 获取设备列表
    * */
    suspend fun getDeviceListData(): Pair<List<DeviceInfo2>?, Throwable?> {
        var result: Pair<List<DeviceInfo2>?, Throwable?> = Pair(null, null)
        runCatching {
            val res = AccountApi.getTokenList()
            val list = mutableListOf<DeviceInfo2>()

            if (res != null) {
                for (data in res) {
                    // Compares the record against the current session token, so the matching
                    // record counts as this device and is inserted at index 0.
                    val isOtherDevice = BUserIdProvider.session.token != data.token
                    val deviceInfo = DeviceInfo2().apply {
                        this.deviceName = data.deviceName?:""
                        this.loginAt = data.loginAt?:""
                        this.isOtherDevice = isOtherDevice
                        this.token = data.token?:""
                    }
                    // the current device goes first
                    if (isOtherDevice) list.add(deviceInfo) else list.add(0, deviceInfo)
                }
            }
            list
        }.onSuccess {
            result = Pair(it, null)
        }.onFailure {
            result = Pair(null, it)
        }
        return result
    }
}
