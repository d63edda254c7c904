/*
 * Tracks pending rebinds through dirtyFlags under this object's monitor and passes its constructor
 * arguments unchanged to ToolbarBaseBinding. invalidateAll() sets the flag and requests a rebind;
 * executeBindings() clears it without changing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ThreeRowBinding extends ToolbarBaseBinding {

    public long dirtyFlags;

    /**
     * Maps view ids to slots and holds six entries from the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public ThreeRowBinding(int i, View view, Object object) {
        super(i, view, object);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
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
     * Ignores the id and the object and returns true.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131296827, 1);
        sViewsWithIds.put(2131297284, 2);
        sViewsWithIds.put(2131296655, 3);
        sViewsWithIds.put(2131297243, 4);
        sViewsWithIds.put(2131297291, 5);
        sViewsWithIds.put(2131296528, 6);
    }
}
