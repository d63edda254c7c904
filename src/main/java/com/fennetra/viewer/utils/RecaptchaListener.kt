package com.fennetra.viewer.utils

/**
 * Result of a reCAPTCHA check: the token on success, or the reason (possibly empty) on failure or
 * cancel.
 */
interface RecaptchaListener {
    fun onSuccess(token: String)
    fun onError(reason: String)
}
