/*
 * Mutable account name and id pair, stamped with fixed schema version 2.
 */
package app.book.detail

class AccountInfo2{
        val schemaVersion = 2
        var accountName: String=""

        var accountId: Int = 0


}
