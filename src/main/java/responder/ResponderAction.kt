/*
 * Action strings that a responder message's action field is matched against.
 */
package responder

object ResponderAction {
    const val actionStart = "start"
    const val actionClose = "close"
    const val actionEnd = "end"
    const val actionRestart = "restart"
    const val actionAnswer = "answer"
}
