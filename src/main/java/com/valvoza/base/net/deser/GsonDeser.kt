/*
 * Supplies Gson deserializers to register on a builder. The int and string ones come from a shared
 * adapter library, and the list one is built here.
 */
package com.valvoza.base.net.deser

import com.cytato.commonutils.network.IntegerDefaultAdapter
import com.cytato.commonutils.network.StringDefaultAdapter
import com.google.gson.JsonDeserializer
import java.lang.reflect.ParameterizedType

/** Lenient deserializers: "" or "null" reads as 0, null as "", a non-array as an empty list. */
object GsonDeser {
    fun getIntDeserializer(): JsonDeserializer<Int> = IntegerDefaultAdapter()

    fun getStringDeserializer(): JsonDeserializer<String> = StringDefaultAdapter()

    fun getListDeserializer(): JsonDeserializer<List<*>> = JsonDeserializer { json, type, context ->
        if (!json.isJsonArray) return@JsonDeserializer emptyList<Any>()
        // The element type is the declared type's first type argument, so List<Foo> reads each
        // element as Foo, while a raw List reads elements as Any.
        val itemType = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: Any::class.java
        json.asJsonArray.map { context.deserialize<Any>(it, itemType) }
    }
}
