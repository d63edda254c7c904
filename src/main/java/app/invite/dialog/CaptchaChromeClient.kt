package app.invite.dialog

import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.databinding.WebViewBindingBase

class CaptchaChromeClient(private val dialog: CaptchaDialog, private val binding: WebViewBindingBase) : WebChromeClient(){

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // The URL is checked only when a page finishes loading, so the token is read from a fully
        // loaded address.
        if (newProgress == 100) {
            // Hide the progress bar once the page has loaded
            binding.progressBar.visibility = View.GONE

            // Get the current URL of the WebView
            val url = view?.url

            if (!url.isNullOrEmpty() && url.contains("captcha_token")) {
                // Extract token value from URL query parameters
                val uri = Uri.parse(url)
                // If captcha_token is present but has no value, this yields an empty string, and
                // the empty check below ignores it.
                val tokenValue = uri.getQueryParameter("captcha_token") ?: ""

                if (tokenValue.isNotEmpty()) {
                    val now = SystemClock.elapsedRealtime()

                    // Progress 100 can be reported more than once. Within 1000 ms of the last
                    // accepted token the callback is skipped, so onToken fires once.
                    if (now - dialog.lastClickTime < 1000) return
                    dialog.lastClickTime = SystemClock.elapsedRealtime()

                    // Token found, notify callback and dismiss dialog
                    dialog.callback?.onToken(tokenValue)

                    // Dismiss the dialog
                    dialog.dismiss()
                }
            }

        }
        super.onProgressChanged(view, newProgress)
    }
}
