/*
 * Concrete binding for a radio button and a text view, both handed to RadioTextBinding. A long
 * flag, guarded by this object's monitor, is set to 1 by invalidateAll(), tested for nonzero by
 * hasPendingBindings() and cleared by executeBindings(), which updates no view. Until
 * invalidateAll() is called, the flag stays at its initial 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class RadioItemBinding extends RadioTextBinding {
    /**
     * Two keys mapped to slots 1 and 2, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297014, 1);
        viewIds.put(2131297220, 2);
    }

    public RadioItemBinding(final Object obj, View view, AppCompatRadioButton appCompatRadioButton, AppCompatTextView appCompatTextView) {
        super(obj, view, appCompatRadioButton, appCompatTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The write happens under the monitor so that hasPendingBindings() and
            // executeBindings() on another thread see it. requestRebind() is called after the lock
            // is released.
            this.dirtyFlags = 1;
        }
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
        // Reports success for any id without storing the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Afterwards, hasPendingBindings() returns false until the next invalidateAll().
            this.dirtyFlags = 0;
        }
    }
}
