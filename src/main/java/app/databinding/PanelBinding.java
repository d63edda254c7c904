/*
 * Concrete binding that forwards one RelativeLayout to RelativeBinding and keeps a single dirty
 * bit. invalidateAll() sets it and requests a rebind, hasPendingBindings() reads it, and
 * executeBindings() clears it without writing to views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class PanelBinding extends RelativeBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Twelve view ids take slots 1 to 12, while the constructor receives only the
        // RelativeLayout.
        sViewsWithIds.put(2131296806, 1);
        sViewsWithIds.put(2131296701, 2);
        sViewsWithIds.put(2131297263, 3);
        sViewsWithIds.put(2131296807, 4);
        sViewsWithIds.put(2131297017, 5);
        sViewsWithIds.put(2131296702, 6);
        sViewsWithIds.put(2131296840, 7);
        sViewsWithIds.put(2131296733, 8);
        sViewsWithIds.put(2131297302, 9);
        sViewsWithIds.put(2131296841, 10);
        sViewsWithIds.put(2131297019, 11);
        sViewsWithIds.put(2131296734, 12);
    }

    public PanelBinding(Object bindingComponent, View root, RelativeLayout relativeLayout) {
        super(bindingComponent, root, relativeLayout);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the lock because mDirtyFlags is a long, and Java does not guarantee that
            // unsynchronized reads and writes of a long are atomic.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
