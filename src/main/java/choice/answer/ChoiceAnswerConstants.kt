/*
 * Values of the action field in choice-question messages; buildSubmitJson sends ACTION_PUT.
 */
package choice.answer

/**
 * 选择题消息的 action 取值。
 */
object ChoiceAnswerConstants {
    const val ACTION_PUT = "put"
    const val ACTION_END = "end"
    const val ACTION_RELEASE = "release"
}
