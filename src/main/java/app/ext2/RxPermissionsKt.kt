/*
 * Creates a new RxPermissions instance for an activity or fragment on every call.
 */
package app.ext2

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions

fun AppCompatActivity.activityRxPermissions() = RxPermissions(this)

fun Fragment.fragmentRxPermissions() = RxPermissions(this)
