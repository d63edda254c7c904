package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Binding of the mobile navigation-buttons layout; the views come in as arguments.
 */
public final class LayoutMobileNavigationButtonsBinding extends ReactionsBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public LayoutMobileNavigationButtonsBinding(Object bindingComponent, View root,
            RelativeLayout layout1, RelativeLayout layout2, RelativeLayout layout3,
            LinearLayoutCompat rootLayout) {
        super(bindingComponent, root, layout1, layout2, layout3, rootLayout);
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
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
