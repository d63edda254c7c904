package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class WebViewBinding extends WebViewBindingBase {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public WebViewBinding(View view, WebView webView, ProgressBar progressBar, Object object) {
        super(view, webView, progressBar, object);
    }

    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * True while any bit of dirtyFlags is set; it reads under the same lock that a() and f() write
     * under.
     */
    @Override
    public final boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void f() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        i();
    }

    /**
     * Accepts every field id and object, null included, and always reports true.
     */
    @Override
    public final boolean k(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131296458, 1);
        sViewsWithIds.put(2131296871, 2);
    }
}
