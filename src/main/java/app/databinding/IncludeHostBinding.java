/*
 * Binds a host layout that embeds one included layout, whose binding is reached through
 * includedBinding and cast to RelativeLayoutBinding. executeBindings(), hasPendingBindings() and
 * invalidateAll() each act on this binding's own dirtyFlags, then forward to the included binding.
 * A call on the host therefore also reaches the included layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class IncludeHostBinding extends IncludeBinding {

    public long dirtyFlags;

    /**
     * Built with 7 and filled in the static block with the one included layout.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(7);
    public static final SparseIntArray sViewsWithIds;

    public IncludeHostBinding(final Object component, final View root, final RelativeLayoutBinding bindings) {
        super(component, root, bindings);
    }

    /**
     * Clears its own flags, then calls the included binding's executeBindingsInternal(); the cast
     * throws ClassCastException for any other binding type.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        ((RelativeLayoutBinding) this.includedBinding).executeBindingsInternal();
    }

    /**
     * Returns true if this binding's own flags are nonzero or the included binding has pending
     * bindings. The own check holds the lock; the included check runs after the lock is released.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (((RelativeLayoutBinding) this.includedBinding).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets bit 1, not bit 0, and calls the included binding's invalidateAll() before
            // requestRebind().
            dirtyFlags = 0x2L;
        }
        ((RelativeLayoutBinding) this.includedBinding).invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int localFieldId, final Object variable) {
        return true;
    }

    static {
        // Registers one included layout by name under index 1, with one entry in each int array.
        includedLayouts.setIncludes(1, new String[]{"layout_button_comments_wave_loader"},
                new int[]{2},
                new int[]{2131493040});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297300, 3);
        sViewsWithIds.put(2131296512, 4);
        sViewsWithIds.put(2131296549, 5);
        sViewsWithIds.put(2131296425, 6);
    }
}
