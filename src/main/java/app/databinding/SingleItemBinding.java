/*
 * Forwards its three constructor arguments unchanged to ToolbarBaseBinding and maps no views
 * itself. A single dirty flag is set by invalidateAll, reported by hasPendingBindings, and cleared
 * by executeBindings without any view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class SingleItemBinding extends ToolbarBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // One id mapped to slot 1. The table is not read within this class.
        sViewsWithIds.put(2131297236, 1);
    }

    public SingleItemBinding(int localFieldCount, View root, Object bindingComponent) {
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
     * Left at zero by the constructor, so no rebind is pending until invalidateAll is called.
     */
    public long mDirtyFlags;
}
