/*
 * Concrete icon-row binding that forwards its icon, container and two text views to IconRowBinding
 * and tracks one dirty bit. invalidateAll() sets it and requests a rebind, hasPendingBindings()
 * reports it under the lock, and executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class IconTextRowBinding extends IconRowBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Three view ids take slots 1 to 3 in this order.
        sViewsWithIds.put(2131297254, 1);
        sViewsWithIds.put(2131297255, 2);
        sViewsWithIds.put(2131296666, 3);
    }

    public IconTextRowBinding(Object bindingComponent, View root, AppCompatImageView imageView2,
            RelativeLayout relativeLayout2, TextView textView3, TextView textView4) {
        super(bindingComponent, root, imageView2, relativeLayout2, textView3, textView4);
    }

    @Override
    public final boolean hasPendingBindings() {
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
        // Accepts any variable id with true and keeps no value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
