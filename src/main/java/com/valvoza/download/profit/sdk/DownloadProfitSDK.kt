/*
 * Holds the signed-in user's ids in memory for the process; each starts empty and changes only
 * through its setter methods.
 */
package com.valvoza.download.profit.sdk

object DownloadProfitSDK {
    var userId: String = ""
        private set
    var unionId: String = ""
        private set
    var bUserId: String = ""
        private set

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setAccount(unionId: String, bUserId: String) {
        this.unionId = unionId
        this.bUserId = bUserId
    }
}
