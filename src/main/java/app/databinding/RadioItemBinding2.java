/*
 * Concrete binding for a radio-button row with a title, built on RadioTextBinding2. It has no
 * variables. A synchronized dirtyFlags long is its only state: invalidateAll sets it to 1 and
 * executeBindings resets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RadioItemBinding2 extends RadioTextBinding2 {

    /**
     * Maps two view ids to slots 1 and 2.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297015, 1);
        viewsWithIds.put(2131297219, 2);
    }

    /**
     * Does not invalidate, so dirtyFlags stays 0 after construction.
     */
    public RadioItemBinding2(Object component, @NonNull View root, @NonNull RadioButton radioButton, @NonNull TextView titleText) {
        super(component, root, radioButton, titleText);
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
        // Issued after leaving the synchronized block.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts any id, ignoring value.
        return true;
    }
}
