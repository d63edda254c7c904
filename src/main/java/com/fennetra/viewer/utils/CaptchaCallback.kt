package com.fennetra.viewer.utils

/**
 * Result of the captcha shown before an invite is sent.
 */
interface CaptchaCallback {
    fun onSuccess(s: String?)
    fun onFailure(s: String?)
}
