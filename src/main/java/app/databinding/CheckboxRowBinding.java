/*
 * Concrete checkable-row binding whose constructor forwards the checkbox, icon, container and two
 * text views to CheckableRowBinding unchanged. The rest of the class manages one dirty bit under a
 * lock on this object: invalidateAll() sets it and requests a rebind, executeBindings() clears it,
 * and no view is written in between.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Dirty flags start at 0 because the constructor only forwards its views; invalidateAll() must run
 * before hasPendingBindings() reports true from this class.
 */
public final class CheckboxRowBinding extends CheckableRowBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Five view ids take slots 1 to 5 in this order.
        sViewsWithIds.put(2131296686, 1);
        sViewsWithIds.put(2131297243, 2);
        sViewsWithIds.put(2131297290, 3);
        sViewsWithIds.put(2131296759, 4);
        sViewsWithIds.put(2131296460, 5);
    }

    public CheckboxRowBinding(Object bindingComponent, View root, AppCompatCheckBox checkBox2,
            AppCompatImageView iconCheckable, RelativeLayout relativeLayout4,
            TextView textView7, TextView textView8) {
        super(bindingComponent, root, checkBox2, iconCheckable, relativeLayout4, textView7,
                textView8);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads the flag under the same lock its writers use, so a value set by invalidateAll() on
        // another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
