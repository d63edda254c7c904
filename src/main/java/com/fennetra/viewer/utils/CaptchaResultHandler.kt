/*
 * Receives the outcome of a SafetyNet reCAPTCHA task as cancel, success and failure listener and
 * forwards it to a RecaptchaListener. Only a non-empty token reaches onSuccess; cancellation, an
 * empty or null token and every failure end in onError.
 */
package com.fennetra.viewer.utils

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import android.util.Log

/**
 * helper.target must be a RecaptchaListener, because every callback casts it.
 */
class CaptchaResultHandler constructor(val helper: FileTransferCallbackAdapter) : OnCanceledListener, OnFailureListener, OnSuccessListener<Any> {
    /**
     * Cancellation gives the listener no reason, only an empty message.
     */
    override fun onCanceled() {
        ViewerUtils.logDebug("CAPTCHA -> Cancel listener called", "b")
        (helper.target as RecaptchaListener).onError("")
    }

    override fun onSuccess(response: Any) {
        // The unchecked cast requires the task to yield a RecaptchaTokenResponse; any other result
        // type throws ClassCastException before the listener is called.
        val captchaToken = (response as SafetyNetApi.RecaptchaTokenResponse).tokenResult
        ViewerUtils.logDebug("CAPTCHA -> Captcha success token","b")
        // A null or empty token counts as a failure and reports an empty message.
        if(captchaToken != null && captchaToken.isNotEmpty()) {
            (helper.target as RecaptchaListener).onSuccess(captchaToken)
        } else {
            (helper.target as RecaptchaListener).onError("")
        }
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        val ERTAG = "b"
        Log.e(ERTAG,"Failure : $Unit")
        // An ApiException passes on the readable name of its status code; any other exception
        // passes its message, or an empty string when it has none.
        if(e is ApiException) {
            ViewerUtils.logDebug("CAPTCHA -> Failure code = ${CommonStatusCodes.getStatusCodeString(e.getStatusCode())}","b")
            (helper.target as RecaptchaListener).onError(CommonStatusCodes.getStatusCodeString(e.getStatusCode()))
        } else {
            ViewerUtils.logDebug("CAPTCHA -> Failure Unknown type error","b")
            (helper.target as RecaptchaListener).onError(e.message ?: "")
        }
    }
}
