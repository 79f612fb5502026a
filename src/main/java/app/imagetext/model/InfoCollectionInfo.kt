/*
 * Collection URL with resource-has-collection and user-must-collect flags.
 */
package app.imagetext.model

data class InfoCollectionInfo(
    val infoCollectionUrl: String,
    val resourceHasCollection: Boolean,
    val userNeedCollect: Boolean
)
