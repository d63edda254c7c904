/*
 * Binding for a form screen with an included toolbar layout, a button, a container, a progress bar
 * and two text views. The public constructor fills a seven-slot array with
 * ViewDataBinding.mapBindings and hands the slots to ToolbarButtonProgressBinding. It then links
 * the included toolbar binding back to this one and invalidates. executeBindings,
 * hasPendingBindings and invalidateAll each handle this binding's own dirtyFlags first, then do
 * the same for toolbarBinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class ToolbarButtonFormBinding extends ToolbarButtonProgressBinding {

    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Overwritten to 2 by the invalidateAll call at the end of the constructor.
     */
    public long dirtyFlags = -1;

    static {
        // Include table for the root at index 0: one layout, layout_toolbar, goes into slot 1.
        includes = new IncludedLayouts(7);
        includes.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493064});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296793, 2);
        viewsWithIds.put(2131297252, 3);
        viewsWithIds.put(2131297217, 4);
        viewsWithIds.put(2131296417, 5);
        viewsWithIds.put(2131296871, 6);
    }

    public ToolbarButtonFormBinding(@NonNull View root) {
        // Seven slots: 0 for the root, 1 for the included toolbar, and 2 to 6 for the five ids in
        // viewsWithIds.
        this(root, ViewDataBinding.mapBindings(root, 7, includes, viewsWithIds));
    }

    private ToolbarButtonFormBinding(View root, Object[] bindings) {
        // Slot 5 is the button, 2 the container, 1 the toolbar binding, 6 the progress bar, 4 the
        // label and 3 the message text.
        super(null, root,
                (AppCompatButton) bindings[5],
                (LinearLayoutCompat) bindings[2],
                (ToolbarBinding) bindings[1],
                (ProgressBar) bindings[6],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[3]);
        // With mContainingBinding set, rebind requests from the toolbar go through this binding.
        if (this.toolbarBinding != null) {
            this.toolbarBinding.mContainingBinding = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // The included toolbar is bound in the same pass, after this binding's flags are cleared.
        this.toolbarBinding.executeBindingsInternal();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        // Reached only when this binding's own flags are 0; pending work in the toolbar still
        // counts.
        if (this.toolbarBinding.hasPendingBindings()) return true;

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // Invalidates the toolbar too, before a single rebind request for this binding.
        this.toolbarBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        return true;
    }
}
