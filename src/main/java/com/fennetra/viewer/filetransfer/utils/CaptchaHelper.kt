package com.fennetra.viewer.filetransfer.utils

import android.app.Activity
import com.fennetra.viewer.utils.CaptchaCallback
import com.fennetra.viewer.utils.RecaptchaListener

/**
 * Runs the Play services reCAPTCHA check for an invite and reports it to the invite's callback:
 * the token on success, the reason on failure.
 */
class CaptchaHelper(activity: Activity, private val callback: CaptchaCallback) : RecaptchaListener {

    init {
        FileTransferCallbackAdapter(activity, this)
    }

    override fun onSuccess(token: String) {
        callback.onSuccess(token)
    }

    override fun onError(reason: String) {
        callback.onFailure(reason)
    }
}
