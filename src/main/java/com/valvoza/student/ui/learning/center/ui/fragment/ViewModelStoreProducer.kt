/*
 * Finds the store lazily: each call runs ownerProducer again and returns that owner's
 * viewModelStore.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// viewModels() 的 storeProducer:等价 `{ ownerProducer().viewModelStore }`。
class ViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
