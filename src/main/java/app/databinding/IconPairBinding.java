/*
 * Tracks a pending rebind for an icon pair in dirtyFlags, guarded by this object's monitor, while
 * IconListBindingBase holds the views. invalidateAll() sets the flag and requests a rebind;
 * executeBindings() clears it and updates no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class IconPairBinding extends IconListBindingBase {

    /**
     * This class's methods only ever write 0 or 1 here.
     */
    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public IconPairBinding(Object obj, View view, AppCompatImageView startIcon, AppCompatImageView endIcon, LinearLayoutCompat linearLayoutCompat) {
        super(obj, view, startIcon, endIcon, linearLayoutCompat);
    }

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

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Accepts any id and object without storing them and returns true.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131296698, 1);
        sViewsWithIds.put(2131296709, 2);
    }
}
