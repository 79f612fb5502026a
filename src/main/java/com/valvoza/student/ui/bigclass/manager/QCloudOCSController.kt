/*
 * Uploads a local file to a Tencent COS bucket inside an owner's lifecycle scope and reports
 * progress and outcome through a callback. observe must be called first, because it stores the
 * owner whose lifecycleScope runs each upload and whose application context builds the COS
 * service. Each upload fetches a fresh COS config, builds a service with session credentials from
 * it, and stores the file under a key built from the current live session's app id. The listener
 * gets each non-COMPLETED state with an empty URL, then the access URL with COMPLETED, or the
 * error message with FAILED.
 */
package com.valvoza.student.ui.bigclass.manager

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.cos.xml.ktx.cosBucket
import com.tencent.cos.xml.ktx.cosObject
import com.tencent.cos.xml.ktx.cosService
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import app.text.strings.nonBlankOrNull
import java.io.File
import kotlinx.coroutines.launch

class QCloudOCSController : DefaultLifecycleObserver {
    private val appid get() = LivePresenter.LiveSessionHolder.current().appId()
    private val realUserId get() = LivePresenter.LiveSessionHolder.current().realUserId()
    private lateinit var context: Context
    private lateinit var lifecycleOwner: LifecycleOwner
    private val mScope get() = lifecycleOwner.lifecycleScope

    //传入owner即可
    fun observe(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        // The owner must also be a Context, such as an Activity; otherwise this cast throws after
        // the observer has already been added.
        context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner
    }

    fun upload(file: File, listener: (url: String, status: TransferState) -> Unit) {
        // Calling upload before observe throws because lifecycleOwner is lateinit; the launched
        // job is cancelled when the owner is destroyed.
        mScope.launch {
            kotlin.runCatching {
                // Without a COS config there is nothing to upload and no failure is reported
                val data = BigclassApi.fetchCosConfig() ?: return@runCatching
                val service = context.applicationContext.cosService {
                    configuration { setRegion(data.cosRegionAlt); isHttps(true) }
                    credentialProvider {
                        lifecycleCredentialProvider {
                            with(data) {
                                SessionQCloudCredentials(
                                    credentialsAlt.secretId,
                                    credentialsAlt.secretKey,
                                    credentialsAlt.token,
                                    startTimeAlt,
                                    expiredTimeAlt
                                )
                            }
                        }
                    }
                }
                val obj = cosObject {
                    bucket = cosBucket {
                        this.service = service
                        // The bucket name joins the bucket and app id with a hyphen, so "b" and
                        // "123" give "b-123".
                        name = "${data.cosBucketAlt}-${data.cosAppIdAlt}"
                    }
                    // For file a.png and appid 7 the key is "/big_class/7/file/a.png", so files
                    // with the same name in one app overwrite each other.
                    key = "/big_class/$appid/file/${file.name}"
                }
                obj.upload(file, state = {
                    if (it != TransferState.COMPLETED) {
                        // COMPLETED is skipped here so that completion is reported only once
                        // below, together with the URL.
                        listener("", it)
                    }
                }).let { result ->
                    result.accessUrl.nonBlankOrNull()?.also {
                        // A blank or null access URL sends no completion callback.
                        listener(it, TransferState.COMPLETED)
                    }
                }
            }.onFailure {
                // Any exception from fetching the config, building the service or uploading ends
                // up here, and a null message becomes an empty string.
                listener(it.message ?: "", TransferState.FAILED)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {

        // Unregistering lets the destroyed owner's lifecycle drop its reference to this
        // controller.
        owner.lifecycle.removeObserver(this)
    }
}
