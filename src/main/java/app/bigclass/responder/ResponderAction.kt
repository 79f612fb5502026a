/*
 * Responder message actions; buildAnswer sends ANSWER, and ResponderHandler reacts to the other
 * four.
 */
package app.bigclass.responder

object ResponderAction {
    const val START   = "start"       // 开始
    const val CLOSE   = "close"       // 关闭
    const val END     = "end"         // 结束
    const val RESTART = "restart"     // 重新开始
    const val ANSWER  = "answer"      // 回答
}
