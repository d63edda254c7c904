/*
 * Holds a WebView and a ProgressBar as public final fields and offers a static inflate() that
 * builds the binding through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {
    public final WebView webView;
    public final ProgressBar progressBar;

    public WebViewBindingBase(View view, WebView webView, ProgressBar progressBar, Object obj) {
        super(0, view, obj);
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public static final int sLayoutIndex = 0;

    /** Inflates dialog_captcha_verification; the mapper builds this binding for it. */
    public static WebViewBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // Passes null as the component; the cast throws ClassCastException if the binding created
        // for this layout is not a WebViewBindingBase.
        return (WebViewBindingBase) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                com.fennetra.viewer.R.layout.dialog_captcha_verification, parent, attachToParent, null);
    }
}
