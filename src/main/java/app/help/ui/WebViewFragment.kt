/*
 * Loads the address from its "url" argument into a WebView with JavaScript enabled. In night mode
 * it also darkens the page, and it shows load progress through WebViewProgressClient, which reads
 * this fragment's binding, so binding must be set before any load starts.
 */
package app.help.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.base.BaseFragment2
import app.databinding.WebProgressBinding
import com.fennetra.viewer.R

class WebViewFragment: BaseFragment2() {

    lateinit var binding: WebProgressBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_help_answer, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        var mWebView = binding.webView
        // Darken the web content when the app runs in night mode
        when (mWebView.getResources()
            .getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            // Algorithmic darkening is used when the WebView supports it, with FORCE_DARK_AUTO as
            // the fallback. In day mode neither setting is touched.
            Configuration.UI_MODE_NIGHT_YES -> if (WebViewFeature.isFeatureSupported(
                    WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(mWebView.getSettings(), true)
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(mWebView.getSettings(),
                    WebSettingsCompat.FORCE_DARK_AUTO)
            }
        }
        val bundle = arguments
        // Without arguments, no settings or client are applied and nothing is loaded. A missing
        // "url" key falls back to an empty string.
        if (bundle != null) {
            val link: String=bundle.getString("url") ?: ""
            binding.webView.settings.javaScriptEnabled = true
            // The progress client is attached before loadUrl so that it receives the progress
            // events of this load.
            binding.webView.webChromeClient = WebViewProgressClient(this)
            binding.webView.loadUrl(link)
        }
    }

}
