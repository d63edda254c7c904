package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_bottom_bar_type_arrow; it binds no variables and holds the four views passed in.
 * Its views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class ItemBottomBarTypeArrowBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final AppCompatImageView imageView1;
    public final AppCompatImageView imageView2;
    public final View divider;
    public final AppCompatTextView textView;

    public ItemBottomBarTypeArrowBinding(Object bindingComponent, View root,
            AppCompatImageView imageView1, AppCompatImageView imageView2, View divider,
            AppCompatTextView textView) {
        super(0, root, bindingComponent);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.divider = divider;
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
