/*
 * Concrete binding over a single linear layout that tracks pending work with one long flag.
 * invalidateAll() sets the flag to 1 and requests a rebind. hasPendingBindings() tests it for
 * nonzero. executeBindings() resets it to 0 without touching the view. The flag begins at 0
 * because the constructor leaves it alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class LinearItemBinding extends IncludeBinding {
    /**
     * Three keys mapped to slots 1, 2 and 3, built once when the class loads.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131296383, 1);
        viewIds.put(2131296545, 2);
        viewIds.put(2131296382, 3);
    }

    public LinearItemBinding(final Object obj, View view, LinearLayout linearLayout) {
        super(obj, view, linearLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Runs after the synchronized block ends, so the monitor is not held while the rebind is
        // requested.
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
        // Reports success for every id and ignores the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
