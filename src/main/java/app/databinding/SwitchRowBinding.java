/*
 * Tracks whether a switch row needs rebinding through dirtyFlags, guarded by this object's
 * monitor, while SwitchRowBindingBase holds the switch and its label. invalidateAll() sets the
 * flag, executeBindings() clears it without updating views, and hasPendingBindings() reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

public final class SwitchRowBinding extends SwitchRowBindingBase {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public SwitchRowBinding(Object obj, View view, SwitchCompat switchCompat, AppCompatTextView appCompatTextView) {
        super(obj, view, switchCompat, appCompatTextView);
    }

    /**
     * Zeroes every bit inside the lock; the views keep whatever state they had.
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
     * Sets bit 0 under the lock, then calls requestRebind() with the lock released.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for every id and keeps neither argument.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297219, 1);
        sViewsWithIds.put(2131297098, 2);
    }
}
