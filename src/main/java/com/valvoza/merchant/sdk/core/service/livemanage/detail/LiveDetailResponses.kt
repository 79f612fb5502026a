package com.valvoza.merchant.sdk.core.service.livemanage.detail

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** LiveDetailApi's answers; each payload holds only what its readers use. */
class CreateAliveResponse : ApiResponse<Any>()

class EditAliveResponse : ApiResponse<Any>()

class UploadImageResponse : ApiResponse<UploadImageResponse.Data>() {
    class Data(val url: String? = null)

    val url: String? get() = data?.url
}

class AliveBasicStatisticsResponse : ApiResponse<AliveBasicStatisticsResponse.BasicStatistics>() {
    class BasicStatistics
}

class AliveRoughInfoResponse : ApiResponse<AliveRoughInfoResponse.AliveRoughInfo>() {
    class AliveRoughInfo
}

class SubscriptionListResponse : ApiResponse<SubscriptionListResponse.SubscriptionList>() {
    class SubscriptionList
}

class AliveInfoResponse : ApiResponse<AliveInfoResponse.AliveInfo>() {
    class AliveInfo
}

class InteractiveBaseResponse : ApiResponse<InteractiveBaseResponse.InteractiveBase>() {
    class InteractiveBase
}

class OnlineUserResponse : ApiResponse<OnlineUserResponse.OnlineUser>() {
    class OnlineUser
}

class TakeGoodsProfileResponse : ApiResponse<TakeGoodsProfileResponse.TakeGoodsProfile>() {
    class TakeGoodsProfile
}

/** The shop's live allowance: maxCount lives (null: no limit given), currentCount made, the create type to use. */
class AliveQualificationResponse : ApiResponse<AliveQualificationResponse.AliveQualification>() {
    class AliveQualification(
        @SerializedName("max_count") val maxCount: String? = null,
        @SerializedName("current_count") val currentCount: Int? = null,
        @SerializedName("create_type") val createType: Int = 0
    )
}

/** A live's settings as create and edit send them. */
class AliveParams(
    var isPublic: Int = 1, var isStopSell: Int = 0, var displayState: Int = 0, var recycleBinState: Int = 0,
    var startAt: String = "", var title: String = "", var imgUrl: String = "", var piecePrice: Int = 0,
    var linePrice: Int = 0, var paymentType: Int = 1, var havePassword: Int = 0, var resourcePassword: String = "",
    var aliveMode: Int = 0, var summary: String = "", var aliveType: Int = 0, var aliveImgUrl: String = "",
    var zbStartAt: String = "", var zbStopAt: Int = 0, var aliveroomImgUrl: String = "", var orgContent: String = ""
)
