/*
 * Concrete binding over one RelativeLayout, passed unchanged to RelativeLayoutBinding, with a
 * monitor-guarded flag for pending work. invalidateAll() sets the flag to 1 and calls
 * requestRebind() after releasing the lock. executeBindings() only clears the flag. The flag
 * starts at 0, so nothing is pending until invalidateAll() runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class RelativeItemBinding extends RelativeLayoutBinding {
    /**
     * Two keys mapped to slots 1 and 2, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131296420, 1);
        viewIds.put(2131296445, 2);
    }

    public RelativeItemBinding(final Object obj, View view, RelativeLayout relativeLayout) {
        super(obj, view, relativeLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment, so several calls before a rebind still leave the flag at 1.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, and executeBindings() sets it back to 0.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Reports success for every id and keeps nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view is updated. The only effect is that hasPendingBindings() turns false.
            this.dirtyFlags = 0;
        }
    }
}
