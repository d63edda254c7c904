/*
 * Keeps navigation for SSO pages inside the activity's web view and shows its progress bar from
 * page start until the page finishes loading.
 */
package source.account.view.activity

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class SsoWebViewClient(private val activity: SSOWebViewActivity) : WebViewClient() {

	override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
		// Returning false lets this WebView load every requested URL itself instead of handing it
		// to another app.
		return false
	}

	override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
		super.onPageStarted(webView, str, bitmap)
		activity.binding.progressBar.visibility = View.VISIBLE
	}

	override fun onPageFinished(webView: WebView?, str: String?) {
		super.onPageFinished(webView, str)
		activity.binding.progressBar.visibility = View.GONE
	}
}
