/*
 * Shows the fragment's progress bar when a load reports 0 and hides it at 100, leaving it
 * unchanged for any value in between.
 */
package app.help.ui

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewProgressClient (val fragment: WebViewFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        when (newProgress) {
            100 -> fragment.binding.progressBar.visibility = View.GONE
            0 -> fragment.binding.progressBar.visibility = View.VISIBLE
        }
    }
}
