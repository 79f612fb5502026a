/*
 * Extends SearchHistoryStore with the fixed argument "payment" and adds no members of its own.
 */
package app.payment

import app.core.history.SearchHistoryStore

class PaymentType : SearchHistoryStore("payment")
