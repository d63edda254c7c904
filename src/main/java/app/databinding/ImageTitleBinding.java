/*
 * Tracks whether an image-and-title row needs rebinding. ImageTitleBindingBase stores the three
 * views, and the pending state lives in dirtyFlags guarded by this object's monitor.
 * invalidateAll() raises the flag, and executeBindings() lowers it without touching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImageTitleBinding extends ImageTitleBindingBase {

    public long dirtyFlags;

    /**
     * Maps view ids to slots and gets three entries from the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public ImageTitleBinding(Object obj, View view, AppCompatImageView image, View divider, AppCompatTextView appCompatTextView) {
        super(obj, view, image, divider, appCompatTextView);
    }

    /**
     * Sets dirtyFlags to 0 inside the lock; no view is updated.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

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
     * Publishes bit 0 under the lock before requestRebind() runs, so a concurrent
     * hasPendingBindings() already returns true.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any id and stores nothing.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297219, 1);
        sViewsWithIds.put(2131296692, 2);
        sViewsWithIds.put(2131297095, 3);
    }
}
