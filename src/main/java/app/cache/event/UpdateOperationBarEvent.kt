/*
 * Immutable event whose whole payload is the single boolean isUpdate.
 */
package app.cache.event

data class UpdateOperationBarEvent(val isUpdate: Boolean)
