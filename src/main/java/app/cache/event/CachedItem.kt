/*
 * Immutable value of three string ids; data class equality compares all three.
 */
package app.cache.event

data class CachedItem(val resId: String, val parentId: String, val topParentId: String)
