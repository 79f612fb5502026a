/*
 * Action strings for choice-question messages; buildSubmitJson always sends PUT.
 */
package bigclass.choice.model

object ChoiceActionNames {
    const val RELEASE = "release"
    const val END = "end"
    const val PUT = "put"
}
