package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_bottom_bar_type_side_text; it binds no variables and holds the three views passed
 * in. Its views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class ItemBottomBarTypeSideTextBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final View divider;
    public final AppCompatTextView textView1;
    public final AppCompatTextView textView2;

    public ItemBottomBarTypeSideTextBinding(Object bindingComponent, View root, View divider,
            AppCompatTextView textView1, AppCompatTextView textView2) {
        super(0, root, bindingComponent);
        this.divider = divider;
        this.textView1 = textView1;
        this.textView2 = textView2;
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
