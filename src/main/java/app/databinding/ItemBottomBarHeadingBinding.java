package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_bottom_bar_heading; it binds no variables and holds the two views passed in. Its
 * views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class ItemBottomBarHeadingBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final AppCompatImageView imageView;
    public final AppCompatTextView textView;

    public ItemBottomBarHeadingBinding(Object bindingComponent, View root,
            AppCompatImageView imageView, AppCompatTextView textView) {
        super(0, root, bindingComponent);
        this.imageView = imageView;
        this.textView = textView;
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
