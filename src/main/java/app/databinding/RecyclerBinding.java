/*
 * Builds a ToolbarBaseBinding straight from an inflated root. It maps two slots, clears the root's
 * tag, stores itself on the root and invalidates once. After that it keeps a single dirty flag,
 * which executeBindings clears without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public final class RecyclerBinding extends ToolbarBaseBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297029, 1);
    }

    public RecyclerBinding(View root) {
        // Two slots are mapped: slot 0 is the root, cast to RelativeLayout, and slot 1 comes from
        // the id table. The private constructor reads only slot 0.
        this(root, ViewDataBinding.mapBindings(root, 2, null, sViewsWithIds));
    }
    private RecyclerBinding(View root, Object[] bindings) {
        super(0, root, null);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones at construction, then 0x1 once the constructor's invalidateAll runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
