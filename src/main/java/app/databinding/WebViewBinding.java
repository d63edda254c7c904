/*
 * Tracks whether a web-view screen needs rebinding through dirtyFlags under this object's monitor,
 * while WebViewBindingBase holds the WebView and ProgressBar. invalidateAll() raises the flag and
 * requests a rebind, and executeBindings() lowers it without touching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class WebViewBinding extends WebViewBindingBase {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Takes the root view first and the component object last, and passes them in that order to
     * WebViewBindingBase.
     */
    public WebViewBinding(View view, WebView webView, ProgressBar progressBar, Object object) {
        super(view, webView, progressBar, object);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * True while any bit of dirtyFlags is set; it reads under the same lock that executeBindings()
     * and invalidateAll() write under.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for every id and stores nothing.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131296458, 1);
        sViewsWithIds.put(2131296871, 2);
    }
}
