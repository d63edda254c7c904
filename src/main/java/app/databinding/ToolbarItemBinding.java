/*
 * Concrete toolbar binding whose constructor passes an int, a view and an object through to
 * ToolbarBaseBinding unchanged. It then tracks pending work with one flag: invalidateAll() sets it
 * to 1 and requests a rebind, hasPendingBindings() tests it for nonzero, and executeBindings()
 * resets it to 0 without view work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ToolbarItemBinding extends ToolbarBaseBinding {
    /**
     * Three keys mapped to slots 1, 2 and 3, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297214, 1);
        viewIds.put(2131297213, 2);
        viewIds.put(2131297215, 3);
    }

    public ToolbarItemBinding(int i, View view, Object obj) {
        // Arguments are forwarded in the same order, with the int first.
        super(i, view, obj);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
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
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // After this, nothing is pending until invalidateAll() runs again.
            this.dirtyFlags = 0;
        }
    }
}
