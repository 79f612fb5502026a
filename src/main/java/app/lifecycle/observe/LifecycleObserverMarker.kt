/*
 * Marker interface with no members beyond DefaultLifecycleObserver.
 */
package app.lifecycle.observe

import androidx.lifecycle.DefaultLifecycleObserver

interface LifecycleObserverMarker : DefaultLifecycleObserver
