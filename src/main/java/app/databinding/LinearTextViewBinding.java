/*
 * Passes its container and label straight to LinearTextBinding and tracks a single dirty flag.
 * invalidateAll raises the flag before requesting a rebind, and executeBindings clears it without
 * touching either view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearTextViewBinding extends LinearTextBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps one id to slot 1. The table is not read inside this class.
        sViewsWithIds.put(2131297240, 1);
    }

    public LinearTextViewBinding(Object bindingComponent, View root, LinearLayout container, TextView label) {
        super(bindingComponent, root, container, label);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Stays zero until invalidateAll runs, because the constructor does not call it.
     */
    public long mDirtyFlags;
}
