/*
 * Holds a list row's pending-rebind state in dirtyFlags under this object's monitor, while
 * ListBindingBase stores its icon, row, divider and list views. invalidateAll() marks the binding
 * dirty and requests a rebind, and executeBindings() clears the mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListBinding extends ListBindingBase {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public ListBinding(Object obj, View view, ImageView imageView, LinearLayout linearLayout, View divider, RecyclerView recyclerView) {
        super(obj, view, imageView, linearLayout, divider, recyclerView);
    }

    /**
     * Clears all dirty bits under the lock that hasPendingBindings() and invalidateAll() also take.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Returns true exactly when dirtyFlags is nonzero at the moment of the locked read.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Overwrites dirtyFlags with 1 under the lock, then calls requestRebind() once the lock is
     * released.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297073, 1);
        sViewsWithIds.put(2131297071, 2);
        sViewsWithIds.put(2131297072, 3);
        sViewsWithIds.put(2131296678, 4);
    }
}
