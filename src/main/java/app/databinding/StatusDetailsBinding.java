/*
 * Binds a status details view, made of an icon, a container and two texts, that the caller has
 * found, and forwards the views to StatusBarBinding. Having no variables, it keeps only
 * dirtyFlags, which invalidateAll() sets to 1 before requesting a rebind and executeBindings()
 * clears, each under synchronized (this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class StatusDetailsBinding extends StatusBarBinding {

    /**
     * Four entries, mapping keys to slots 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * 0 when no rebind is pending.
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
        synchronized (this) {
            // Set to 1, so hasPendingBindings() reports pending work until executeBindings() clears
            // it to 0.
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
        sViewsWithIds.put(2131296844, 1);
        sViewsWithIds.put(2131297304, 2);
        sViewsWithIds.put(2131297305, 3);
        sViewsWithIds.put(2131296666, 4);
    }

    public StatusDetailsBinding(Object bindingComponent, View root, AppCompatImageView iconImage,
            LinearLayoutCompat container, AppCompatTextView primaryText, AppCompatTextView secondaryText) {
        // primaryText and secondaryText share a type, so passing them in swapped order compiles
        // but fills the wrong fields.
        super(bindingComponent, root, iconImage, container, primaryText, secondaryText);
    }
}
