/*
 * Helpers that attach observers to a lifecycle, pair a view with its presenter, and create objects
 * reflectively through no-argument constructors: by class name, by a "Custom"-prefixed class
 * beside a given class, or from a type argument on a superclass. Name lookups return null on
 * failure, while type-argument lookups throw.
 */
package com.valvoza.base.arch

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass

fun LifecycleObserver.bind(lifecycleOwner: LifecycleOwner) =
        lifecycleOwner.lifecycle.addObserver(this)

fun LifecycleObserver.unbind(lifecycleOwner: LifecycleOwner) =
        lifecycleOwner.lifecycle.removeObserver(this)

fun <P : XEPresenter> LifecycleOwner.bind(
        view: XEView<P>, presenter: P) {

    // The presenter is assigned before either observer is added, so the view already holds it when
    // the first lifecycle callbacks arrive.
    view.presenter = presenter

    lifecycle.run {
        addObserver(view)
        addObserver(presenter)
    }
}

@Deprecated(message = "", replaceWith = ReplaceWith("customOrInstanceOf()"))
inline fun <reified T : Any> findCustomInjector(className: String) : T? = instanceOf(className)

fun <T> instanceOf(className: String) : T? = try {
    // A missing class or one without an accessible no-argument constructor yields null.
    Class.forName(className).newInstance() as T
} catch (e : Exception) {
    null
}

@Deprecated(message = "", replaceWith = ReplaceWith("customOrInstanceOf()"))
inline fun <reified T : Any> findInjector() : T = customOrInstanceOf(T::class)

inline fun <reified T : Any> customOrInstanceOf() : T = customOrInstanceOf(T::class)

fun <T: Any> customOrInstanceOf(kClass: KClass<out T>) : T =
        customInstanceOf(kClass) ?: kClass.java.newInstance()

// Looks for a class named "Custom" + simple name in the same package as the given class.
fun <T: Any> customInstanceOf(kClass: KClass<out T>) : T? =
        kClass.java.run {
            instanceOf("${`package`?.name}.$CUSTOM_PREFIX$simpleName")
        }

/**
 * If the array is too short, elementAtOrNull gives null and the search moves to the next
 * superclass.
 */
fun <T : Any> Any.classOfFirstTypeParameter() : Class<T> = classOfTypeParameter{ elementAtOrNull(0) }
fun <T : Any> Any.instanceOfFirstTypeParameter() : T = instanceOfTypeParameter{ elementAtOrNull(0) }
fun <T : Any> Any.classOfSecondTypeParameter() : Class<T> = classOfTypeParameter{ elementAtOrNull(1) }
fun <T : Any> Any.instanceOfSecondTypeParameter() : T = instanceOfTypeParameter{ elementAtOrNull(1) }

fun <T : Any> Any.classOfTypeParameter(which : (Array<Type>.() -> Type?)): Class<T> {
    var clazz: Class<*>? = this.javaClass

    // Example: for class A : B<String>, the first-argument lookup on an A returns String.
    while (clazz != null) {
        val type = clazz.genericSuperclass
        if (type is ParameterizedType) {
            val arguments = type.actualTypeArguments
            if (arguments != null) {
                val parameterizedType = which(arguments)
                if (parameterizedType != null) {
                    @Suppress("UNCHECKED_CAST")
                    return parameterizedType as Class<T>
                }
            }
        }
        clazz = clazz.superclass
    }

    // Reached when no superclass supplies the chosen argument.
    throw IllegalStateException("Generics not found in ${this.javaClass.name}")
}

fun <T : Any> Any.instanceOfTypeParameter(which : (Array<Type>.() -> Type?)) : T = 
        classOfTypeParameter<T>(which).newInstance()

const val CUSTOM_PREFIX = "Custom"
