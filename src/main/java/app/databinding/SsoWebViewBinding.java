package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the SSO sign-in screen: the included toolbar, a progress bar and the web view.
 */
public abstract class SsoWebViewBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final ToolbarBinding toolbarLayout;
    public final WebView webView;

    public SsoWebViewBinding(Object bindingComponent, View root, ProgressBar progressBar,
            ToolbarBinding toolbarLayout, WebView webView) {
        // 1 for the one included binding, the toolbar.
        super(1, root, bindingComponent);
        this.progressBar = progressBar;
        this.toolbarLayout = toolbarLayout;
        this.webView = webView;
    }
}
