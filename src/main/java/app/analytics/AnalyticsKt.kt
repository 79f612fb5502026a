/*
 * Convenience wrappers over two tracking paths. The Analytics-receiver and Global helpers build a
 * String map and go through the Analytics facade. The Any, View, Fragment and Activity extensions
 * build a JSONObject and send it with XESensors.track2. Variants that take a nullable Context skip
 * tracking and return null when it is null.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.valvoza.base.sensors.XESensors
import org.json.JSONObject

/**
 * mapOf keeps the last value for a repeated key, so "a" to "1", "a" to "2" sends a=2; with no
 * pairs an empty map, not null, is passed.
 */
fun Analytics.trackEvent(eventId: String, vararg params: Pair<String, String>) {
    trackEvent(eventId, mapOf(*params))
}
fun trackGlobalEvent(eventId: String, vararg params: Pair<String, String>) {
    Analytics.trackEvent(eventId, mapOf(*params))
}
fun Analytics.trackEventValue(eventId: String, eventValue: Int, vararg params: Pair<String, String>) {
    trackEventValue(eventId, eventValue, mapOf(*params))
}

fun trackGlobalEventValue(eventId: String, eventValue: Int, vararg params: Pair<String, String>) {
    Analytics.trackEventValue(eventId, eventValue, mapOf(*params))
}
fun Analytics.trackLogin(userId: String) = login(userId, null)
fun trackGlobalLogin(userId: String) = Analytics.login(userId, null)

/**
 * The receiver is never read; it only makes the call available from any object.
 */
fun Any.trackEvent(event: String, vararg args: Pair<String, Any?>) {
    XESensors.track2(event, JSONObject(mapOf(*args)))
}
/**
 * Resolves to the Any extension with no properties, so the class name becomes the event name with
 * an empty JSONObject.
 */
fun trackEvent(context: Context?, className: String) = context?.trackEvent(className)

/**
 * The one-argument call matches the top-level trackGlobalEvent, not this extension, so the
 * receiver string becomes the event id with an empty map.
 */
fun String.trackGlobalEvent() = trackGlobalEvent(this)

fun View.trackAppClick(vararg args: Pair<String, Any?>) = trackEvent("app_click", *args)
fun View.trackAppClickPage(pageTitle: String, localParent: String, localTitle: String) =
    trackAppClick("page_title" to pageTitle, "l_parent" to localParent, "l_title" to localTitle)
fun Any.trackViewPage(vararg args: Pair<String, Any?>) = trackEvent("view_page", *args)
fun Any.trackClickButton(vararg args: Pair<String, Any?>) = trackEvent("click_butt", *args)
fun Any.trackClickOther(vararg args: Pair<String, Any?>) = trackEvent("click_other", *args)
fun Any.trackPageLoading(vararg args: Pair<String, Any?>) = trackEvent("page_loading", *args)
/**
 * The escaped dollar makes the event name the literal $AppViewScreen rather than a string
 * template.
 */
fun trackViewScreenForFragment(fragment: Fragment, vararg args: Pair<String, Any?>) = fragment.trackEvent("\$AppViewScreen", *args)
fun trackViewScreenForActivity(activity: Activity, vararg args: Pair<String, Any?>) = activity.trackEvent("\$AppViewScreen", *args)

/** An app click on a page; only the parts given are sent. */
fun View.trackAppClickPage(
    pageTitle: String? = null, elementName: String? = null, elementContent: String? = null,
    localParent: String? = null, localTitle: String? = null, pageName: String? = null, itemName: String? = null
) = trackAppClick(
    *listOf(
        "page_title" to pageTitle, "element_name" to elementName, "element_content" to elementContent,
        "local_parent" to localParent, "local_title" to localTitle, "page_name" to pageName, "item_name" to itemName
    ).filter { it.second != null }.toTypedArray()
)

fun trackEvent(context: Context?, event: String, vararg args: Pair<String, Any?>) = context?.trackEvent(event, *args)

/** A click inside a course page's section (the section's id), with what was clicked. */
fun trackSectionClick(sectionId: Int, content: String) =
    trackGlobalEvent("course_section_click", "section_id" to sectionId.toString(), "content" to content)
