/*
 * Binds a text-input row that the caller has located, made of a label, a hint, an edit text, its
 * TextInputLayout and a unit text, and forwards the views to TextInputRowBinding. No variables are
 * bound, so the lifecycle methods only set, test and clear dirtyFlags under synchronized (this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchRowBinding extends TextInputRowBinding {

    /**
     * Five entries, mapping keys to slots 1 to 5.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * 1 after invalidateAll() and 0 after executeBindings().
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
            // Set to 1, then requestRebind() is called once the lock is released.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int presentVal, Object presentObj) {
        // Returns true for any id and value, storing nothing.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297300, 1);
        sViewsWithIds.put(2131296641, 2);
        sViewsWithIds.put(2131296559, 3);
        sViewsWithIds.put(2131296425, 4);
        sViewsWithIds.put(2131296432, 5);
    }

    public SearchRowBinding(Object bindingComponent, View root, TextView labelText,
            TextView hintText, TextInputEditText valueInput, TextInputLayout valueLayout,
            TextView unitText) {
        // Views pass through in declaration order; labelText and hintText share a type, so
        // swapping them compiles but fills the wrong fields.
        super(bindingComponent, root, labelText, hintText, valueInput, valueLayout, unitText);
    }
}
