/*
 * One popup option: a nullable label and a mutable value of type T.
 */
package app.ui.popup

data class XEPopupListItem<T>(val label: CharSequence?, var value: T)
