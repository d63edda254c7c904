package app.databinding;

import android.view.View;

/**
 * Binding of item_bottom_bar_separator; its only view is the root, and it binds no variables.
 */
public final class ItemBottomBarSeparatorBinding extends EmptyBindingBase {

    public long mDirtyFlags;

    public ItemBottomBarSeparatorBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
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
