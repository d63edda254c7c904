package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_uac_credentials; it keeps no view fields and binds no variables.
 */
public final class DialogUacCredentialsBinding extends ViewDataBinding {

    /**
     * Starts at -1, with all bits set, and is replaced with 0x1 by the invalidateAll() call at the
     * end of the constructor.
     */
    public long mDirtyFlags = -1;

    public DialogUacCredentialsBinding(View root) {
        super(0, root, null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
