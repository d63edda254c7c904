package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_tab_white_board_colors; it keeps the views its panel sets and binds no
 * variables. Its views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class DialogTabWhiteBoardColorsBinding extends ToolbarBaseBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final RecyclerView list;

    public DialogTabWhiteBoardColorsBinding(int localFieldCount, View root, Object bindingComponent) {
        this(localFieldCount, root, bindingComponent, ViewDataBinding.mapBindings(root, 3, null, sViewsWithIds));
    }

    private DialogTabWhiteBoardColorsBinding(int localFieldCount, View root, Object bindingComponent, Object[] bindings) {
        super(localFieldCount, root, bindingComponent);
        list = (RecyclerView) bindings[2];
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
