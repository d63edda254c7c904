/*
 * Builds the remote file list binding from an inflated root. It maps the root's views into a
 * ten-slot array, links the two included bindings back to itself and marks everything dirty. After
 * that, invalidateAll(), executeBindings() and hasPendingBindings() each act on this binding's own
 * flags first and then on selectedStrip and hintView, in that order. The binding has no variables,
 * so after construction its flags hold either the full-rebind bit or zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class FileListLayoutBinding extends FileListBinding3 {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots. The includes are keyed to slot 0 with targets 1 and 2, which are the slots
        // the private constructor reads as IconRowBinding and FtHintBinding.
        includedLayouts = new IncludedLayouts(10);
        includedLayouts.setIncludes(
                0, new String[]{"layout_files_selected_strip", "layout_ft_hint"},
                new int[]{1, 2},
                new int[]{2131493048,
                        2131493050});
        // The seven keys fill slots 3 to 9, which are read below as container, icon,
        // secondListView, emptyView, listView, titleView and progressView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296756, 3);
        sViewsWithIds.put(2131296690, 4);
        sViewsWithIds.put(2131297053, 5);
        sViewsWithIds.put(2131297210, 6);
        sViewsWithIds.put(2131297032, 7);
        sViewsWithIds.put(2131297266, 8);
        sViewsWithIds.put(2131296796, 9);
    }

    /**
     * Starts at -1, with every bit set, but the constructor's invalidateAll() replaces it with 0x4
     * before construction ends.
     */
    public long mDirtyFlags = -1;

    public FileListLayoutBinding(View root) {
        // mapBindings runs before the private constructor so the view array can be handed straight
        // to super.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(root, 10, includedLayouts, sViewsWithIds));
    }

    private FileListLayoutBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatImageView) bindings[4], (IconRowBinding) bindings[1],
                (LinearLayoutCompat) bindings[3], (FtHintBinding) bindings[2], (RecyclerView) bindings[7],
                (RecyclerView) bindings[5], (TextView) bindings[6], (TextView) bindings[8]);
        progressView = (View) bindings[9];
        // link the included layouts back to this binding
        if (selectedStrip != null) {
            // invalidateAll(), called at the end of this constructor, calls into both included
            // bindings. Construction therefore completes only when both are non-null.
            selectedStrip.mContainingBinding = this;
        }
        if (hintView != null) {
            hintView.mContainingBinding = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The local flags are zeroed before the included bindings run, so a rebind requested
        // during their work is kept.
        selectedStrip.executeBindingsInternal();
        hintView.executeBindingsInternal();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 is this binding's own full-rebind bit. Both included bindings are reset too
            // before requestRebind() runs.
            mDirtyFlags = 0x4;
        }
        selectedStrip.invalidateAll();
        hintView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (selectedStrip.hasPendingBindings()) {
            return true;
        }
        if (hintView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
