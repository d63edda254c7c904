package app.invite.dialog

/**
 * The captcha dialog's callback: the same interface as captcha.TokenListener.
 */
typealias ChatTextWatcher = captcha.TokenListener
