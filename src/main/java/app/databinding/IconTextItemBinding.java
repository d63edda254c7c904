/*
 * Concrete binding for an icon-and-title row built on IconTitleBinding. It has no bound variables.
 * Its only state is the dirtyFlags long, which invalidateAll sets to 1 and executeBindings clears,
 * both under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public final class IconTextItemBinding extends IconTitleBinding {

    /**
     * Two-entry table from view id to slot, using slots 1 and 2.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296692, 1);
        viewsWithIds.put(2131297219, 2);
    }

    /**
     * Leaves dirtyFlags at 0, so nothing is pending until invalidateAll is called.
     */
    public IconTextItemBinding(Object component, @NonNull View root, @NonNull AppCompatImageView icon, @NonNull TextView title) {
        super(component, root, icon, title);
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
        // Requested after the lock is released.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every variable id is reported as handled and the value is dropped.
        return true;
    }
}
