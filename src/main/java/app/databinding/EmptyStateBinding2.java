/*
 * Binds an empty-state view made of an icon, a container and a text view, passed in by the caller
 * and forwarded to IconLayoutBinding. It has nothing to bind, so its rebind cycle is a locked
 * dirtyFlags word that invalidateAll() sets to 1 and executeBindings() resets to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class EmptyStateBinding2 extends IconLayoutBinding {

    /**
     * Two entries, mapping keys to slots 1 and 2.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Nonzero while a rebind is pending; every access holds this object's lock.
     */
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        // Set to 1, so hasPendingBindings() reports pending work until executeBindings() clears it
        // to 0.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int presentVal, Object presentObj) {
        // Returns true whatever id or value is passed, keeping neither.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297281, 1);
        sViewsWithIds.put(2131296667, 2);
    }

    public EmptyStateBinding2(Object bindingComponent, View root, AppCompatImageView iconView,
            RelativeLayout container, AppCompatTextView textView) {
        // Arguments are forwarded unchanged and in order.
        super(bindingComponent, root, iconView, container, textView);
    }
}
