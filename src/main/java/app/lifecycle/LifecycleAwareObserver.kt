/*
 * Marker interface that adds nothing to DefaultLifecycleObserver.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver

interface LifecycleAwareObserver : DefaultLifecycleObserver
