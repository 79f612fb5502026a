/*
 * Three-argument version of the reflective ViewModel factory. It looks up a public constructor by
 * the runtime classes of the three stored arguments, in order, and invokes it with them.
 */
package app.lifecycle.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ThreeArgViewModelFactory(val firstArg: Any, val secondArg: Any, val thirdArg: Any) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            // Parameter order and exact types must match firstArg, secondArg and thirdArg as
            // stored. A supertype-typed or reordered constructor is not found, and the lookup
            // failure is wrapped below.
            return modelClass.getConstructor(firstArg.javaClass, secondArg.javaClass, thirdArg.javaClass)
                .newInstance(firstArg, secondArg, thirdArg) as T
        } catch (e: Throwable) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
