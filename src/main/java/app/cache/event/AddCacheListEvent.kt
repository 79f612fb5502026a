/*
 * Immutable event that carries a list of CachedItem values as one payload.
 */
package app.cache.event

data class AddCacheListEvent(val list: List<CachedItem>)
