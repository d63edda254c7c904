/*
 * Concrete toolbar binding that forwards its int, view and object arguments unchanged to
 * ToolbarBaseBinding. Its only state is a flag read and written under this object's monitor:
 * invalidateAll() sets it to 1 and requests a rebind, and executeBindings() clears it without
 * updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ToolbarRowBinding extends ToolbarBaseBinding {
    /**
     * Three keys mapped to slots 1, 2 and 3, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297258, 1);
        viewIds.put(2131297213, 2);
        viewIds.put(2131297297, 3);
    }

    public ToolbarRowBinding(int i, View view, Object obj) {
        super(i, view, obj);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Called after the lock is released, so the monitor is not held during the request.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Succeeds for every id and ignores the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Resetting to 0 is the whole bind step.
            this.dirtyFlags = 0;
        }
    }
}
