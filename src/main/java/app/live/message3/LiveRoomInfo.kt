/*
 * Holds one live room's details, the user's identity and role, the room, stream and message group
 * identifiers, talk flags, and selling toggles. It implements LiveComponent2, and the liveRoomSpec
 * extension reduces it to a LiveRoomSpec.
 */
package app.live.message3

import app.galmenix.plugin.context.LiveComponent2

/**
 * As a data class, equals and hashCode cover every property, including the var ones, so changing a
 * var after storing an instance in a hashed collection breaks later lookups.
 */
data class LiveRoomInfo(
    val appId: String,
    val aliveId: String,
    val roomId: String,
    val title: String,
    val coverImageUrl: String?,
    val warmUpImageUrl: String?,
    val initialViewCount: Int,
    var isCollegeShop: Boolean,
    var isShowPrize: Boolean,
    val userName: String,
    val userAvatarUrl: String?,
    var userType : Int,
    var userTitle: String,
    var isCanExceptional: Boolean,
    var isShow: Boolean,

    val sdkAppId: Int,
    val userId: String,
    val userSign: String,
    val trtcRoomId:Long,
    val streamId: String,
    val messageGroupId: String,

    val forbidTalk: Boolean,
    val voiceTalk: Boolean,
    val onWall: Boolean,

    var isTakegoods: Boolean,
    var isTakeCoupons: Boolean,
    var isTakeCards: Boolean

    ): LiveComponent2
