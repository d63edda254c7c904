package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Binding of fragment_techicians, which includes the search layout in slot 1; it binds no
 * variables. Its other view is found by its binding_2 tag, so the id table is empty.
 */
public final class FragmentTechniciansBinding extends ViewDataBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final LayoutSearchBinding searchBar;

    static {
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"layout_search"}, new int[] {1},
                new int[] {2131493058});
    }

    public FragmentTechniciansBinding(Object bindingComponent, View root,
            LayoutSearchBinding searchBar) {
        // 1 here, for the one included binding.
        super(1, root, bindingComponent);
        this.searchBar = searchBar;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return searchBar.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        searchBar.invalidateAll();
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
        searchBar.executeBindingsInternal();
    }
}
