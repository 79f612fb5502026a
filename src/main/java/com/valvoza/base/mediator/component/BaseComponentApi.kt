/*
 * Reads values by key, synchronously, from the component that a subclass names in componentName().
 */
package com.valvoza.base.mediator.component

import component.bridge.getResult

abstract class BaseComponentApi {
    abstract fun componentName(): String

    fun getService(key: String): Any? = getResult<Any>(componentName(), key)

    fun callSync(key: String): Any? = getService(key)
}
