/*
 * Interface whose implementers report whether filtering is available; the default getter reports
 * true unless overridden.
 */
package app.popup.filter

interface FilterProvider {
    val isFilterAvailable: Boolean
        get() = true
}
