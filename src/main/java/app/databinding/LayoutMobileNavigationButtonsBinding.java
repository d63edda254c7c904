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
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        i();
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
