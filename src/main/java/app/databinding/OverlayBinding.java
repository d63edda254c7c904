/*
 * Concrete binding that forwards a single RelativeLayout to RelativeBinding and keeps one dirty
 * bit. invalidateAll() sets it and requests a rebind, hasPendingBindings() reads it, and
 * executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class OverlayBinding extends RelativeBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Seven view ids take slots 1 to 7, while the constructor receives only the
        // RelativeLayout.
        sViewsWithIds.put(2131296801, 1);
        sViewsWithIds.put(2131296659, 2);
        sViewsWithIds.put(2131296647, 3);
        sViewsWithIds.put(2131296794, 4);
        sViewsWithIds.put(2131296694, 5);
        sViewsWithIds.put(2131297253, 6);
        sViewsWithIds.put(2131296665, 7);
    }

    public OverlayBinding(Object bindingComponent, View root, RelativeLayout relativeLayout) {
        super(bindingComponent, root, relativeLayout);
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
            // Sets bit 0x1 so that hasPendingBindings() reports true until executeBindings() clears
            // it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id and keeps nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing under the lock pairs with the locked write in invalidateAll(), so a
            // concurrent check never sees a half-written long.
            mDirtyFlags = 0;
        }
    }
}
