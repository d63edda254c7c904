/*
 * Abstract base holding a WebView and a ProgressBar. Its constructor takes the WebView before the
 * ProgressBar.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public abstract class WebProgressBinding extends androidx.databinding.ViewDataBinding {
    public static final int defaultFlags = 0x0;


    public final ProgressBar progressBar;
    public final WebView webView;

    public WebProgressBinding(View root, WebView webView, ProgressBar progressBar, Object bindingComponent) {
        // Zero local fields are observed.
        super(0, root, bindingComponent);
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
