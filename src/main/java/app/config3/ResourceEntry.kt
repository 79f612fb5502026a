/*
 * Pairs a resource id with a position; both can be changed after construction.
 */
package app.config3

class ResourceEntry(resourceId: String = "", position: Int = 0) {
    var resourceId : String = resourceId

    var position : Int = position
}
