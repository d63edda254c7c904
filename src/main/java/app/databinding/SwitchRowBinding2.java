/*
 * Forwards its image, switch, divider and title views to SwitchItemBinding in the same order and
 * keeps one dirty flag. invalidateAll sets the flag and requests a rebind, and executeBindings
 * clears it. setVariable accepts any id without storing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

public final class SwitchRowBinding2 extends SwitchItemBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Four view ids mapped to slots 1 to 4. The table is not read within this class.
        sViewsWithIds.put(2131296692, 1);
        sViewsWithIds.put(2131297219, 2);
        sViewsWithIds.put(2131296718, 3);
        sViewsWithIds.put(2131297095, 4);
    }

    public SwitchRowBinding2(Object bindingComponent, View root, AppCompatImageView imageView, SwitchCompat switchView, View divider, AppCompatTextView titleView) {
        super(bindingComponent, root, imageView, switchView, divider, titleView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Zero after construction, so hasPendingBindings stays false until invalidateAll.
     */
    public long mDirtyFlags;
}
