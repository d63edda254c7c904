/*
 * Forwards its constructor arguments unchanged to ToolbarBaseBinding and keeps one dirty flag.
 * invalidateAll sets the flag, hasPendingBindings checks it, and executeBindings clears it with no
 * view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class TwoViewBinding extends ToolbarBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Two view ids mapped to slots 1 and 2. Nothing in this class reads the table.
        sViewsWithIds.put(2131297243, 1);
        sViewsWithIds.put(2131297029, 2);
    }

    public TwoViewBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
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
     * Zero until the first invalidateAll.
     */
    public long mDirtyFlags;
}
