package app.gson

import com.google.gson.GsonBuilder
import com.valvoza.base.net.deser.GsonDeser

/**
 * 扩展方法：为 GsonBuilder 添加 Int 类型的反序列化器
 *
 * @return GsonBuilder 连贯调用时支持继续配置 Gson
 */
fun GsonBuilder.setIntDeserializer() = apply {
    // 使用 GsonDeser 中的 Int 反序列化器来注册为 Int 类型的反序列化
    registerTypeAdapter(java.lang.Integer.TYPE, GsonDeser.getIntDeserializer())
}

/**
 * 扩展方法：为 GsonBuilder 添加 List 类型的反序列化器
 *
 * 该反序列化器按类型层级注册，对 List 及其子类型均生效。
 *
 * @return GsonBuilder 连贯调用时支持继续配置 Gson
 */
fun GsonBuilder.setListDeserializer() = apply {
    // 使用 GsonDeser 中的 List 反序列化器来注册为 List 类型的反序列化
    registerTypeHierarchyAdapter(List::class.java, GsonDeser.getListDeserializer())
}

/**
 * 扩展方法：为 GsonBuilder 添加 String 类型的反序列化器
 *
 * @return GsonBuilder 连贯调用时支持继续配置 Gson
 */
fun GsonBuilder.setStringDeserializer() = apply {
    // 使用 GsonDeser 中的 String 反序列化器来注册为 String 类型的反序列化
    registerTypeAdapter(String::class.java, GsonDeser.getStringDeserializer())
}
