package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of dialog_bottom_list_view; it binds no variables and hands the list and its title to
 * {@link PickerSheetBinding}. Its views are found by their binding_<slot> tags, so the id table is
 * empty.
 */
public final class DialogBottomListViewBinding extends PickerSheetBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public DialogBottomListViewBinding(Object bindingComponent, View root,
            RecyclerView recyclerView, AppCompatTextView titleView) {
        super(bindingComponent, root, titleView, recyclerView);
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
