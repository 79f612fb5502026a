/*
 * Holds back the app's core setup until the user accepts the privacy terms. With checking off, the
 * setup runs at once. Otherwise a lifecycle callback shows the privacy dialog, on the main thread,
 * for each created activity that implements the authority listener. On agreement the setup runs
 * once, and the activity is told that authority was granted.
 */
package com.valvoza.merchant.core.account.privacy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.account.auth.AuthorityListener as IPrivacy

object PrivacyController {

  fun ensurePrivacy(
    app: Application,
    checkPrivacy: Boolean,
    appCoreInit: () -> Unit
  ) {
    if (!checkPrivacy) {
      appCoreInit()
      return
    }

    val callbacks = ActivityLifecycleCallbacks { activity ->
      GlobalScope.launch(Dispatchers.Main) {
        if (PrivacyDialog.requestAgreement(activity)) {
          // Assigning application after setup marks setup as done, so a later agreed activity
          // skips setup but is still notified.
          if (!isInit()) {
            appCoreInit()
            application = app
          }

          (activity as IPrivacy).onAuthorityGranted()
        }
      }
    }
    activityLifecycleCallbacks = callbacks
    app.registerActivityLifecycleCallbacks(callbacks)
  }

  /**
   * Set only after the user agrees. Reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var application: Application

  private lateinit var activityLifecycleCallbacks: ActivityLifecycleCallbacks

  /**
   * isInitialized on the property reference reports whether the lateinit field was assigned,
   * without throwing.
   */
  private fun isInit() = PrivacyController::application.isInitialized

  class ActivityLifecycleCallbacks(val call: (Activity) -> Unit) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      // This filter is what makes the listener cast after agreement succeed.
      if (activity !is IPrivacy) return
      call(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
  }
}
