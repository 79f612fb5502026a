/*
 * Uploads a local file to Tencent COS object storage inside a lifecycle owner's coroutine scope
 * and reports progress through a callback. Call observe first: it registers the controller on the
 * owner's lifecycle and stores the owner, which must also be a Context. upload then loads the
 * storage config and session credentials from BigclassApi, builds a service client and an object
 * key, and sends each transfer state to the listener. The listener gets an empty URL for
 * intermediate states, the access URL with COMPLETED, and the exception message with FAILED.
 */
package com.valvoza.teacher.ui.torvotra.manager

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.text.strings.nonBlankOrNull
import com.tencent.cos.xml.ktx.cosBucket
import com.tencent.cos.xml.ktx.cosObject
import com.tencent.cos.xml.ktx.cosService
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import java.io.File
import kotlinx.coroutines.launch

class QCloudOCSController : DefaultLifecycleObserver{

    private lateinit var context: Context
    /**
     * Set only by observe, so calling upload first throws when lifecycleScope is read, before the
     * try block is reached.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * This scope is cancelled when the owner is destroyed, so an upload still running at that
     * point is stopped.
     */
    private val lifecycleScope get() = lifecycleOwner.lifecycleScope
    private val appid: String get() = LivePresenter.appId().appId
    private val realUserId: String get() = LivePresenter.appId().userRealUserId

    fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        // A ClassCastException is thrown here if the owner is not a Context, such as a Fragment,
        // after the observer is already added.
        context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner
    }

    fun upload(file: File, listener: (url: String, status: TransferState) -> Unit) {
        lifecycleScope.launch {
            try {
                // A null config ends the upload silently, and the listener is never called.
                val userInfo = BigclassApi.fetchCosConfig() ?: return@launch

                val cos = context.applicationContext.cosService {
                    configuration {
                        setRegion(userInfo.cosRegionAlt)
                        isHttps(true)
                    }

                    credentialProvider {
                        lifecycleCredentialProvider {
                            SessionQCloudCredentials(
                                userInfo.credentialsAlt.secretId,
                                userInfo.credentialsAlt.secretKey,
                                userInfo.credentialsAlt.token,
                                userInfo.startTimeAlt,
                                userInfo.expiredTimeAlt
                            )
                        }
                    }
                }

                val cosObject = cosObject {
                    bucket = cosBucket {
                        service = cos
                        // For example, bucket "media" with app id "123" gives the name
                        // "media-123".
                        name = "${userInfo.cosBucketAlt}-${userInfo.cosAppIdAlt}"
                    }
                    // With appid "a1" and file "x.png", the key is "/big_class/a1/file/x.png", so
                    // files with the same name in one app map to the same key.
                    key = "/big_class/$appid/file/${file.name}"
                }

                // Only non-completed states are reported here; completion is reported with the URL below.
                val accessUrl = cosObject.upload(file) { state ->
                    if (state != TransferState.COMPLETED) {
                        listener("", state)
                    }
                }.accessUrl

                // A null or blank URL produces no COMPLETED callback.
                accessUrl.nonBlankOrNull()?.let {
                    listener(it, TransferState.COMPLETED)
                }
            } catch (e: Throwable) {
                // Any throwable lands here, including cancellation from the scope, and its message
                // is passed in the URL slot.
                listener(e.message ?: "", TransferState.FAILED)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

}
