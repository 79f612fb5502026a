package app.analytics

/**
 * mapOf keeps the last value for a repeated key. With no params it passes an empty map, never
 * null.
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
/**
 * Logs in with a null deviceId.
 */
fun Analytics.trackLogin(userId: String) = login(userId, null)
fun trackGlobalLogin(userId: String) = Analytics.login(userId, null)
