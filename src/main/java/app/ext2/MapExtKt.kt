/*
 * Small helpers: a HashMap put that can be chained, and a copy of a JSONObject's top level into
 * string keys and values.
 */
package app.ext2

import org.json.JSONObject

fun <K, Y> HashMap<K, Y>.addKeyValue(key: K, value: Y): HashMap<K, Y> {
    // Returns the same map so puts can be chained; a repeated key replaces its value.
    put(key, value)
    return this
}

fun JSONObject.jsonObjectToHashMap(): java.util.HashMap<String, String> {
    val hashMap: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
    val keys: Iterator<*> = keys()
    while (keys.hasNext()) {
        val key: String = keys.next().toString()
        // Nested objects, arrays and numbers become their toString text; JSONObject.NULL becomes
        // "null".
        hashMap[key] = get(key).toString()
    }
    println(hashMap)
    return hashMap
}
