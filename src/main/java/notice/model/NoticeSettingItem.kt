/*
 * Row data for a notice setting: the label, the type and the switch state, with -1 meaning unset.
 */
package notice.model

class NoticeSettingItem {
    var text: String = ""
    var type = -1
    var checkedState = -1

    val isTextBlank: Boolean
        get() = text.isBlank()
}
