/*
 * Concrete binding that forwards one RecyclerView to RecyclerBinding2 and tracks a single dirty
 * bit. The bit is set by invalidateAll(), reported by hasPendingBindings() and cleared by
 * executeBindings(), which updates no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerOverlayBinding extends RecyclerBinding2 {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // One view id takes slot 1.
        sViewsWithIds.put(2131297035, 1);
    }

    public RecyclerOverlayBinding(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used; hasPendingBindings() tests for any nonzero value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id returns true; the value is not kept.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Resets to 0, so hasPendingBindings() reports false until the next invalidateAll().
            mDirtyFlags = 0;
        }
    }
}
