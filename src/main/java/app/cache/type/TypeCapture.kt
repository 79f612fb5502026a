/*
 * Lets a subclass read its own type argument at runtime from its generic superclass through
 * CacheUtils.
 */
package app.cache.type

import app.cache.util.CacheUtils
import java.lang.reflect.Type

// 定义一个泛型抽象类，用来捕获类的类型参数
abstract class TypeCapture<T> {

    // 获取超类的类型参数（T）
    val typeArgument: Type
        get() { // 使用 CacheUtils
            return CacheUtils.getSuperTypeArgument(javaClass)
        }
}
