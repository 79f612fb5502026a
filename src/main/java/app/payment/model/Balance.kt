/*
 * Holds a single balance value, which is 0.0 until set.
 */
package app.payment.model

class Balance {
    var balance:Double = 0.0
}
