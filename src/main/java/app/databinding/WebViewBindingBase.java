package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {
    public final WebView webView;
    public final ProgressBar progressBar;

    /**
     * Argument order differs from the sibling bases: view first, object last; both still reach the
     * same super call.
     */
    public WebViewBindingBase(View view, WebView webView, ProgressBar progressBar, Object obj) {
        super(0, view, obj);
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public static final int sLayoutIndex = 0;
}
