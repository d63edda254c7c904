/*
 * Concrete binding over one AppCompatTextView, passed to TextBinding2, with a single pending flag
 * guarded by this object's monitor. invalidateAll() marks the flag and requests a rebind.
 * hasPendingBindings() reads it. executeBindings() only clears it and leaves the text view
 * untouched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextItemBinding extends TextBinding2 {
    /**
     * Two keys mapped to slots 1 and 2, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0, so hasPendingBindings() returns false until invalidateAll() sets the flag to 1.
     */
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297006, 1);
        viewIds.put(2131297258, 2);
    }

    public TextItemBinding(final Object obj, View view, AppCompatTextView appCompatTextView) {
        super(obj, view, appCompatTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Runs outside the synchronized block, so the monitor is not held while the rebind is
        // scheduled.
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
        // Reports success for any id and stores nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all the bind step does.
            this.dirtyFlags = 0;
        }
    }
}
