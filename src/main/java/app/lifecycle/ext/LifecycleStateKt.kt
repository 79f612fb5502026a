/*
 * Extension checks that compare a lifecycle owner's current state against a threshold. All of them
 * delegate to isAtLeast, which relies on the ordered states DESTROYED < INITIALIZED < CREATED <
 * STARTED < RESUMED.
 */
package app.lifecycle.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner.isStarted(): Boolean = isAtLeast(Lifecycle.State.STARTED)
/**
 * INITIALIZED is the second-lowest state, so this is true in every state except DESTROYED.
 */
fun LifecycleOwner.isInitialized(): Boolean = isAtLeast(Lifecycle.State.INITIALIZED)
fun LifecycleOwner.isCreated(): Boolean = isAtLeast(Lifecycle.State.CREATED)
fun LifecycleOwner.isResumed(): Boolean = isAtLeast(Lifecycle.State.RESUMED)

/**
 * Reads the owner's lifecycle at call time, so the answer can change between calls as the owner
 * moves through its states.
 */
fun LifecycleOwner.isAtLeast(state: Lifecycle.State): Boolean {
    return lifecycle.currentState.isAtLeast(state)
}
