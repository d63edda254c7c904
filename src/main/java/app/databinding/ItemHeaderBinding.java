/*
 * Binds a header item holding a title text, an icon and a subtitle text, all passed in and
 * forwarded to IconTextViewBinding. Only the dirtyFlags word changes: invalidateAll() sets it to 1
 * and requests a rebind, executeBindings() clears it, and every access takes this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class ItemHeaderBinding extends IconTextViewBinding {

    /**
     * Three entries, mapping keys to slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Nonzero while a rebind is pending.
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
        // Returns true for any id and value; nothing is stored.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296683, 1);
        sViewsWithIds.put(2131297229, 2);
        sViewsWithIds.put(2131296385, 3);
    }

    public ItemHeaderBinding(Object bindingComponent, View root, TextView titleText,
            AppCompatImageView iconView, TextView subtitleText) {
        // Arguments are forwarded unchanged and in order.
        super(bindingComponent, root, titleText, iconView, subtitleText);
    }
}
