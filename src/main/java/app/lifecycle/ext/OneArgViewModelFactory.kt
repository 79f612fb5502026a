/*
 * ViewModel factory that builds the requested class by reflection. It passes its single stored
 * argument to a public constructor whose one parameter type exactly matches that argument's
 * runtime class.
 */
package app.lifecycle.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class OneArgViewModelFactory(val argument: Any) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // getConstructor needs an exact type match, so a constructor declared with a supertype
            // or interface is not found. A Kotlin Int parameter (primitive int) does not match a
            // boxed Integer argument either, and both cases end in the RuntimeException below.
            return modelClass.getConstructor(argument.javaClass).newInstance(argument) as T
        } catch (e: Throwable) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
