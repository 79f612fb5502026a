/*
 * Registers a network-change callback for a lifecycle owner by building a NetworkMonitor with it.
 */
package app.monitor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.monitor.NetworkMonitor
import lib.netstate.NetworkType

/**
 * 添加网络变化监听
 */
@SuppressLint("CheckResult")
fun LifecycleOwner.addNetObserver(connect: (Boolean, NetworkType) -> Unit) {
  // Fragments and activities pass their application context and other owners pass null;
  // requireActivity throws if the fragment is not attached.
  NetworkMonitor(
    this,
    when (this) {
      is Fragment -> requireActivity().applicationContext
      is Activity -> this.applicationContext
      else -> null
    },
    connect
  )
}
