/*
 * Singleton lifecycle observer that, once bound, only keeps the owner's lifecycleScope. Its
 * callbacks defer to the defaults, except onDestroy, which detaches it, and clear does nothing.
 */
package com.valvoza.student.ui.bigclass.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

object LivingRoomLogController : DefaultLifecycleObserver {

    private var lifecycleScope: CoroutineScope? = null

    /**
     * Being an object, every bind overwrites the scope with the latest owner's, and an earlier
     * owner stays observed until it is destroyed.
     */
    fun bind(lifecycleOwner: LifecycleOwner){
        lifecycleOwner.lifecycle.addObserver(this)
        lifecycleScope = lifecycleOwner.lifecycleScope
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        //移除生命周期
        owner.lifecycle.removeObserver(this)
    }

    fun clear(){

    }

}
