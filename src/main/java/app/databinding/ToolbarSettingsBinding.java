package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Binding with one included toolbar. Its hasPendingBindings(), invalidateAll() and
 * executeBindings() each forward to includedBinding after handling their own flags.
 */
public final class ToolbarSettingsBinding extends SettingsToggleBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with all bits set, and is replaced with 0x2 by the invalidateAll() call at the
     * end of the constructor.
     */
    public long mDirtyFlags = -1;

    static {
        // 16 slots: 0 is the root, 1 is the included toolbar, and 2 to 15 are the views listed
        // below.
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[] {"layout_toolbar"}, new int[] {1},
                new int[] {2131493064});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296822, 2);
        sViewsWithIds.put(2131296751, 3);
        sViewsWithIds.put(2131297208, 4);
        sViewsWithIds.put(2131297209, 5);
        sViewsWithIds.put(2131296358, 6);
        sViewsWithIds.put(2131296829, 7);
        sViewsWithIds.put(2131297287, 8);
        sViewsWithIds.put(2131297288, 9);
        sViewsWithIds.put(2131296655, 10);
        sViewsWithIds.put(2131296814, 11);
        sViewsWithIds.put(2131297275, 12);
        sViewsWithIds.put(2131297276, 13);
        sViewsWithIds.put(2131297284, 14);
        sViewsWithIds.put(2131296656, 15);
    }

    public ToolbarSettingsBinding(View root) {
        // The 16 must match IncludedLayouts(16); the constructor reads slots as high as 14.
        this(root, ViewDataBinding.mapBindings(root, 16, sIncludes, sViewsWithIds));
    }

    private ToolbarSettingsBinding(View root, Object[] bindings) {
        super(null, root, (SwitchCompat) bindings[6], (RelativeLayout) bindings[3],
                (RelativeLayout) bindings[11], (RelativeLayout) bindings[7],
                (ToolbarBinding) bindings[1], (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[9]);
        // link the included toolbar back to this containing binding
        if (includedBinding != null) {
            includedBinding.mContainingBinding = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // This runs last so that includedBinding is already assigned when invalidateAll() forwards
        // to it.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        includedBinding.invalidateAll();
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
        includedBinding.executeBindingsInternal();
    }
}
