package com.valvoza.merchant.ui.shop.create

import androidx.lifecycle.Observer
import app.log.logError
import app.message.MessageStatusApi
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException

// Reports the server's error message if there is one, else the failure's or the exception's own.
val ErrorObserver = Observer<kotlin.Result<MessageStatusApi>> { result ->
    result.onFailure { e ->
        val failure = e as? BaseViewModel.Failure
        // A ValvozaException wrapped in a Failure wins over one thrown directly; with no message
        // anywhere, an empty string is logged.
        val msg = (failure?.exception as? ValvozaException ?: (e as? ValvozaException))?.errorMsg
            ?: failure?.errorMsg ?: e.message ?: ""
        msg.logError()
    }
}
