/*
 * Concrete binding for an item with two text views, built on TwoTextBinding2. It binds no
 * variables. Its dirtyFlags long, guarded by synchronized(this), becomes 1 on invalidateAll and 0
 * on executeBindings, and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public final class TwoTextItemBinding extends TwoTextBinding2 {

    /**
     * Two view ids mapped to slots 1 and 2.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297227, 1);
        viewsWithIds.put(2131297226, 2);
    }

    /**
     * No invalidation here, so a new instance reports no pending bindings.
     */
    public TwoTextItemBinding(Object component, @NonNull View root, @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        super(component, root, primaryText, secondaryText);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Made outside the lock.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any id returns true; value is not stored.
        return true;
    }
}
