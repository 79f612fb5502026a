package app.galmenix.redpack.sprite.switchmap

//alive_id（直播场次id）
//red_packet_id（红包id）
//rev_user_id（领取人id）
//判断是否领取key
data class RedpackKey(val alive_id:String, val red_packet_id:String, val rev_user_id:String)
