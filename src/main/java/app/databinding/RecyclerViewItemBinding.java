/*
 * Concrete binding over one RecyclerView with a dirty flag guarded by this object's monitor.
 * invalidateAll() marks the flag and calls requestRebind(). hasPendingBindings() reads it.
 * executeBindings() clears it without updating the list. The flag starts at 0 because the
 * constructor never calls invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewItemBinding extends RecyclerViewBinding {
    /**
     * One key mapped to slot 1, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297022, 1);
    }

    public RecyclerViewItemBinding(final Object obj, View view, RecyclerView recyclerView) {
        super(obj, view, recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() return true. This class writes only 1
            // and 0.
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
        // Succeeds for any id and ignores the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // The clear is the entire bind step. The RecyclerView is not touched here.
            this.dirtyFlags = 0;
        }
    }
}
