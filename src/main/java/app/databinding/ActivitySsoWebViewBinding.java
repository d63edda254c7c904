package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Binding of activity_sso_web_view with one included toolbar. The progress bar and web view are
 * found by their binding_<slot> tags, so no id table is passed.
 */
public final class ActivitySsoWebViewBinding extends SsoWebViewBinding {

    public static final IncludedLayouts sIncludes;
    /**
     * Starts at -1, with all bits set, and is replaced with 0x2 by the invalidateAll() call at the
     * end of the constructor.
     */
    public long mDirtyFlags = -1;

    static {
        // 4 slots: 0 is the root, 1 is the included toolbar, 2 the progress bar and 3 the web view.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1},
                new int[] {2131493064});
    }

    public ActivitySsoWebViewBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 4, sIncludes, null));
    }

    private ActivitySsoWebViewBinding(View root, Object[] bindings) {
        super(null, root, (ProgressBar) bindings[2], (ToolbarBinding) bindings[1],
                (WebView) bindings[3]);
        // link the included toolbar back to this containing binding
        if (toolbarLayout != null) {
            toolbarLayout.mContainingBinding = this;
        }
        root.setTag(null);
        setRootTag(root);
        // This runs last so that toolbarLayout is already assigned when invalidateAll() forwards to
        // it.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        toolbarLayout.executeBindingsInternal();
    }
}
