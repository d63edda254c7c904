/*
 * Keeps a footer row's pending-rebind state in one dirty-flag word guarded by this object's
 * monitor; FooterBindingBase stores the views. invalidateAll() sets the flag and requests a
 * rebind, while executeBindings() clears it without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class FooterBinding extends FooterBindingBase {

    /**
     * Nonzero while a rebind is pending; invalidateAll() writes exactly 1.
     */
    public long dirtyFlags;

    /**
     * Maps view ids to slots and is filled with eight entries by the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public FooterBinding(Object obj, View view, LinearLayoutCompat container, RelativeLayout headerLayout, View divider, AppCompatTextView appCompatTextView, AppCompatTextView value, AppCompatTextView appCompatTextView3) {
        super(obj, view, container, headerLayout, divider, appCompatTextView, value, appCompatTextView3);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Reports true while dirtyFlags is nonzero; executeBindings() makes it false and
     * invalidateAll() makes it true.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Writes the flag under the lock, then calls requestRebind() after releasing it.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for every id and keeps neither argument.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297095, 1);
        sViewsWithIds.put(2131296803, 2);
        sViewsWithIds.put(2131297260, 3);
        sViewsWithIds.put(2131297261, 4);
        sViewsWithIds.put(2131296816, 5);
        sViewsWithIds.put(2131296692, 6);
        sViewsWithIds.put(2131297279, 7);
        sViewsWithIds.put(2131296717, 8);
    }
}
