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
