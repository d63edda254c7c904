/*
 * Finds a WebView and a ProgressBar in an inflated root, hands them to WebProgressBinding and
 * marks the binding dirty. From then on it tracks one pending bit, with no variables to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class WebProgressLayoutBinding extends WebProgressBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Two keys: slot 1 is read as the WebView and slot 2 as the ProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297334, 1);
        sViewsWithIds.put(2131297006, 2);
    }

    /**
     * Holds -1 until the constructor's invalidateAll() sets it to 0x1.
     */
    public long mDirtyFlags = -1;

    public WebProgressLayoutBinding(View root) {
        // Three slots: slot 0, the root RelativeLayout, plus the two keyed views.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(root, 3, null, sViewsWithIds));
    }

    private WebProgressLayoutBinding(View root, Object[] bindings) {
        super(root, (WebView) bindings[1], (ProgressBar) bindings[2], null);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
