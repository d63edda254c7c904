/*
 * Holds a layout's views through ToolbarBaseBinding and tracks only whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * This binding has no variables. Bit 0x1 from invalidateAll() is its only pending state, and
 * executeBindings() clears it.
 */
public final class FileTransferItemBinding extends ToolbarBaseBinding {

    /**
     * Ten keys mapped to slots 1 through 10.
     */
    public static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297300, 1);
        sViewsWithIds.put(2131296839, 2);
        sViewsWithIds.put(2131297018, 3);
        sViewsWithIds.put(2131297246, 4);
        sViewsWithIds.put(2131296476, 5);
        sViewsWithIds.put(2131296804, 6);
        sViewsWithIds.put(2131297016, 7);
        sViewsWithIds.put(2131297244, 8);
        sViewsWithIds.put(2131296475, 9);
        sViewsWithIds.put(2131296427, 10);
    }
    
    public long mDirtyFlags;

    /**
     * localFieldCount is handed unchanged to ToolbarBaseBinding, together with the root and the
     * component.
     */
    public FileTransferItemBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id is reported as set, and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        // There is nothing to copy into views, so clearing the flag is the whole bind.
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
        // The check shares its lock with both writers. Any nonzero value, here only 0x1, means
        // work is pending.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
