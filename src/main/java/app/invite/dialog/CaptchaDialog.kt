/*
 * Shows a cancelable dialog whose WebView, with JavaScript on, loads the captcha verification URL
 * from resources. CaptchaChromeClient watches each page load, reports any captcha token to
 * callback and dismisses the dialog. The client reads and writes lastClickTime to ignore a second
 * token within 1000 ms.
 */
package app.invite.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebViewClient
import app.base.BaseDialog
import app.databinding.WebViewBindingBase
import com.fennetra.viewer.R

class CaptchaDialog(context: Context) : BaseDialog(context, R.style.TransparentDialogTheme) {
    /**
     * Receives the token from CaptchaChromeClient; when null the token is dropped but the dialog
     * is still dismissed.
     */
    var callback: ChatTextWatcher? = null
    /**
     * SystemClock.elapsedRealtime milliseconds of the last reported token; starts at 0.
     */
    var lastClickTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = WebViewBindingBase.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val webView = binding.webView

        // Enable JavaScript in the WebView
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = CaptchaChromeClient(this, binding)
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()

        // Load the CAPTCHA verification URL
        webView.loadUrl(context.getString(R.string.captcha_verify_url))
    }
}
