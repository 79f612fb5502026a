/*
 * Two-argument version of the reflective ViewModel factory. The stored arguments are matched by
 * runtime class to a public constructor and passed in declaration order.
 */
package app.lifecycle.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class TwoArgViewModelFactory(val firstArg: Any, val secondArg: Any) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // Any failure, including no exact-match constructor or an exception thrown inside the
            // constructor, is rethrown as a RuntimeException that names the class.
            return modelClass.getConstructor(firstArg.javaClass, secondArg.javaClass).newInstance(firstArg, secondArg) as T
        } catch (e: Throwable) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
