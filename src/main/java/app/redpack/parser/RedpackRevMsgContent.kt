package app.redpack.parser

/**
 * 红包接收消息 对象
 * @param redPacketId 红包 id
 * @param redPacketDesc 红包描述
 * @param orderId 订单id
 */
data class RedpackRevMsgContent(
    val redPacketId: String,
    val redPacketDesc: String,
    val orderId: String,
)
