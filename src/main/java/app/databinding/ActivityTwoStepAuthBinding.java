package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Binding of activity_two_step_auth with one included toolbar. The views in slots 2 to 16 are found
 * by their binding_<slot> tags, so no id table is passed.
 */
public final class ActivityTwoStepAuthBinding extends TwoStepAuthBinding {

    public static final IncludedLayouts sIncludes;
    /**
     * Starts at -1, with all bits set, and is replaced with 0x2 by the invalidateAll() call at the
     * end of the constructor.
     */
    public long mDirtyFlags = -1;

    static {
        // 17 slots: 0 is the root, 1 is the included toolbar, and 2 to 16 are the views.
        sIncludes = new IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1},
                new int[] {2131493064});
    }

    public ActivityTwoStepAuthBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 17, sIncludes, null));
    }

    private ActivityTwoStepAuthBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[2], (AppCompatButton) bindings[3],
                (AppCompatEditText) bindings[4], (ToolbarBinding) bindings[1],
                (ProgressBar) bindings[5],
                (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[12], (View) bindings[13],
                (androidx.appcompat.widget.AppCompatImageView) bindings[14],
                (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[16]);
        // link the included toolbar back to this containing binding
        if (layoutToolbar != null) {
            layoutToolbar.mContainingBinding = this;
        }
        root.setTag(null);
        setRootTag(root);
        // This runs last so that layoutToolbar is already assigned when invalidateAll() forwards to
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
        if (layoutToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        layoutToolbar.invalidateAll();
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
        layoutToolbar.executeBindingsInternal();
    }
}
