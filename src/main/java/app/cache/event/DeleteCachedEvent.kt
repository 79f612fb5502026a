/*
 * Immutable event that pairs a success flag with the same three ids CachedItem holds.
 */
package app.cache.event

data class DeleteCachedEvent(val isSuccess: Boolean, val resId: String, val parentId: String, val topParentId: String)
