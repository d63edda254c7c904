/*
 * Concrete binding over four LinearLayoutCompat views, passed in order to FourLayoutBinding, plus
 * one flag that records whether a rebind is pending. invalidateAll() writes 1 under this object's
 * monitor and then calls requestRebind(). hasPendingBindings() reads the flag under the same
 * monitor. executeBindings() writes 0 and does no view work, so setting and clearing the flag is
 * the binding's only behaviour after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public final class LinearLayoutsBinding extends FourLayoutBinding {
    /**
     * Six keys mapped to slots 1 through 6, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0 because the constructor never calls invalidateAll(), so hasPendingBindings()
     * returns false until invalidateAll() runs.
     */
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297243, 1);
        viewIds.put(2131297095, 2);
        viewIds.put(2131296389, 3);
        viewIds.put(2131296395, 4);
        viewIds.put(2131296424, 5);
        viewIds.put(2131296428, 6);
    }

    public LinearLayoutsBinding(final Object obj, View view, LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, LinearLayoutCompat linearLayoutCompat3, LinearLayoutCompat linearLayoutCompat4) {
        super(obj, view, linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3, linearLayoutCompat4);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Called after the lock is released, so the rebind request never runs while this object's
        // monitor is held.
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
        // Returns true for every id, and keeps no value, so variables have no effect on this
        // binding.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Resetting to 0 is the only effect. Another invalidateAll() is needed before
            // hasPendingBindings() returns true again.
            this.dirtyFlags = 0;
        }
    }
}
