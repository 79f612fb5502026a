package com.valvoza.base.arch

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * The presenter half of an [XEView]; LifecycleOwner.bind observes both with the owner's lifecycle.
 */
interface XEPresenter : DefaultLifecycleObserver
