/*
 * Hands its Toolbar to ToolbarBinding and keeps a single dirty flag. invalidateAll sets the flag
 * and requests a rebind, hasPendingBindings reports it, and executeBindings clears it without
 * touching the toolbar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding2 extends ToolbarBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps five view ids to slots 1 to 5, though only the toolbar is passed in. The table is
        // not read within this class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297186, 1);
        sViewsWithIds.put(2131297085, 2);
        sViewsWithIds.put(2131296711, 3);
        sViewsWithIds.put(2131296560, 4);
        sViewsWithIds.put(2131296712, 5);
    }

    public ToolbarBinding2(Object bindingComponent, View root, Toolbar toolbar) {
        super(bindingComponent, root, toolbar);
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
     * Zero until invalidateAll is first called.
     */
    public long mDirtyFlags;
}
