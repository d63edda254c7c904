/*
 * Builds a binding straight from an inflated root whose root is a RelativeLayout holding two
 * included sub-layouts. It maps 23 view slots out of the hierarchy, hands them to the
 * DownloadFragmentBinding constructor, and then links the two included bindings back to itself.
 * invalidateAll, hasPendingBindings and executeBindings each act on this binding's own dirty flag
 * and then forward to errorTool and selectTool. That way the included layouts rebind together with
 * the outer one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class FileAccessBinding extends DownloadFragmentBinding  {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(23);
        // Slot 1 holds two includes. The named layouts land in slots 2 and 3, with the given
        // layout resource ids.
        sIncludes.setIncludes(1, 
            new String[] {"layout_file_access_selected_files", "layout_file_access_download_or_delete_bar"},
            new int[] {2, 3},
            new int[] {2131493045, 2131493043});
        // Maps each view id to its slot in the bindings array, which fills slots 4 to 22. The
        // constructor casts slot 0 to the root RelativeLayout and slot 1 is the include container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296836, 4);
        sViewsWithIds.put(2131297186, 5);
        sViewsWithIds.put(2131296819, 6);
        sViewsWithIds.put(2131296711, 7);
        sViewsWithIds.put(2131296668, 8);
        sViewsWithIds.put(2131296560, 9);
        sViewsWithIds.put(2131296713, 10);
        sViewsWithIds.put(2131296756, 11);
        sViewsWithIds.put(2131296690, 12);
        sViewsWithIds.put(2131297053, 13);
        sViewsWithIds.put(2131297210, 14);
        sViewsWithIds.put(2131296830, 15);
        sViewsWithIds.put(2131297054, 16);
        sViewsWithIds.put(2131297266, 17);
        sViewsWithIds.put(2131296796, 18);
        sViewsWithIds.put(2131296820, 19);
        sViewsWithIds.put(2131297280, 20);
        sViewsWithIds.put(2131297139, 21);
        sViewsWithIds.put(2131296662, 22);
    }

    public FileAccessBinding(View root) {
        // mapBindings fills a 23-element array from the view tree. The private constructor then
        // casts each slot to its view type, so a layout whose views have other types fails here
        // with ClassCastException.
        this(root, ViewDataBinding.mapBindings(root, 23, sIncludes, sViewsWithIds));
    }
    private FileAccessBinding(View root, Object[] bindings) {
        super(null, root
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (TwoTextBinding2) bindings[3]
            , (IconLayoutBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (View) bindings[4]
            , (View) bindings[18]
            , (View) bindings[20]
            , (View) bindings[21]
            );
        // Clears the layout tags that identified these views during mapping.
        includeContainer.setTag(null);
        // included layouts report their changes to this binding
        ViewDataBinding selectedFiles = selectTool;
        // The null checks let a layout omit an include. Setting mContainingBinding makes a rebind
        // requested by the included binding go through this outer one.
        if (selectedFiles != null) {
            selectedFiles.mContainingBinding = this;
        }
        ViewDataBinding downloadBar = errorTool;
        if (downloadBar != null) {
            downloadBar.mContainingBinding = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
        // later.
        setRootTag(root);
        // Runs last, so the mapped views and the included bindings are in place before the first
        // rebind is scheduled. It also replaces the all-ones initial value of mDirtyFlags with
        // 0x4.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // These calls require both included bindings to be non-null, and the same holds for
        // hasPendingBindings and executeBindings.
        errorTool.invalidateAll();
        selectTool.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Checks the outer flags first under the lock, then each included binding in turn. Any
            // one with pending work is enough to return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (errorTool.hasPendingBindings()) {
            return true;
        }
        if (selectTool.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the included bindings run. An invalidation
            // that arrives while they execute is therefore kept for the next pass.
            mDirtyFlags = 0;
        }
        errorTool.executeBindingsInternal();
        selectTool.executeBindingsInternal();
    }
    /**
     * The field initializer runs before the constructor body, so this all-ones value holds only
     * until the constructor's invalidateAll sets it to 0x4.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
