/*
 * Contract for an object that holds one mutable, untyped value.
 */
package app.base.contract

/**
 * 持有任意值
 */
interface ValueHolder {

    var value: Any?

}
