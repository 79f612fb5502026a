/*
 * Mutable holder of payment settings whose strings all start empty and whose type starts at -1.
 */
package app.checkout.model

class PayConfig {

    var name: String = ""
    var code: String = ""
    var address: String = ""
    var phone: String = ""
    var region: String = ""
    var remark: String = ""
    var type: Int = -1
    var logo: String = ""

    // true when the name is blank
    fun hasName(): Boolean = name.isNullOrBlank()
}
