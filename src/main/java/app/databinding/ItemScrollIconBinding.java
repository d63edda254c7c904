package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/**
 * Binding of a scroll icon placeholder row; it holds no views and binds no variables.
 */
public final class ItemScrollIconBinding extends ViewDataBinding {

    public long mDirtyFlags;

    public ItemScrollIconBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }

    public static ItemScrollIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ItemScrollIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_scroll_icon, parent, attachToParent, null);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
