/*
 * Mutable header data for one free course; every field defaults to an empty string.
 */
package app.free.shop.detail

class FreeCourseHeader {
    var title: String=""
    var shopId: String=""
    var resourceId: String=""
    var coverUrl: String=""
    var desc: String=""
}
