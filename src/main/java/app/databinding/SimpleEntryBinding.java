/*
 * Concrete subclass of ToolbarBaseBinding that forwards its int, root view and object arguments
 * unchanged to that base. Its own state is only dirtyFlags, guarded by this object's lock:
 * invalidateAll sets it to 1 and requests a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SimpleEntryBinding extends ToolbarBaseBinding {

    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Starts at 0, so a new instance reports no pending bindings.
     */
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297182, 1);
        viewsWithIds.put(2131297059, 2);
    }

    /**
     * Passes its arguments straight through, in the same order.
     */
    public SimpleEntryBinding(int i, @NonNull View root, Object o) {
        super(i, root, o);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true.
            dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        return true;
    }
}
