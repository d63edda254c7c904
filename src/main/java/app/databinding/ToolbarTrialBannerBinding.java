/*
 * Binding for a screen that includes a toolbar layout and a banner layout, along with a frame and
 * a progress bar. The public constructor maps five slots with ViewDataBinding.mapBindings and
 * passes them to FrameBinding. It then links both included bindings to this one and invalidates.
 * executeBindings, hasPendingBindings and invalidateAll act on this binding's dirtyFlags first,
 * then on toolbar and contentLayout, in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class ToolbarTrialBannerBinding extends FrameBinding {

    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Replaced by 4 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    static {
        includes = new IncludedLayouts(5);
        // The root at index 0 includes two layouts: layout_toolbar into slot 1 and
        // layout_free_trail_banner into slot 2.
        includes.setIncludes(0, new String[]{"layout_toolbar", "layout_free_trail_banner"}, new int[]{1, 2}, new int[]{2131493064, 2131493049});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296871, 3);
        viewsWithIds.put(2131296614, 4);
    }

    public ToolbarTrialBannerBinding(@NonNull View root) {
        // Five slots: the root at 0, the two includes at 1 and 2, and the two ids in viewsWithIds
        // at 3 and 4.
        this(root, ViewDataBinding.mapBindings(root, 5, includes, viewsWithIds));
    }

    private ToolbarTrialBannerBinding(View root, Object[] bindings) {
        // Slot 4 becomes the frame, 2 the banner's ListContainerBinding, 1 the toolbar binding and
        // 3 the progress bar.
        super(null, root, (FrameLayout) bindings[4], (ListContainerBinding) bindings[2], (ToolbarBinding) bindings[1], (ProgressBar) bindings[3]);
        // Pointing both included bindings at this one routes their rebind requests through it.
        if (this.contentLayout != null) {
            this.contentLayout.mContainingBinding = this;
        }
        if (this.toolbar != null) {
            this.toolbar.mContainingBinding = this;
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

        // Both included bindings are bound in the same pass, once this binding's flags are
        // cleared.
        this.toolbar.executeBindingsInternal();
        this.contentLayout.executeBindingsInternal();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in any of the three bindings makes the result true.
        if (this.toolbar.hasPendingBindings()) return true;
        if (this.contentLayout.hasPendingBindings()) return true;

        return false;

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        // Both children are invalidated before the single rebind request below.
        this.toolbar.invalidateAll();
        this.contentLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        return true;
    }
}
