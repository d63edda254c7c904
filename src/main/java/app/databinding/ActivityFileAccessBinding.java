/*
 * Ties a dialog layout's views to DialogBinding and keeps rebind state for this binding and its
 * two included bindings, footer and actionBar. invalidateAll() marks this binding and both
 * included ones dirty, then requests a rebind. executeBindings() clears the local flags and then
 * runs footer and actionBar in that order. hasPendingBindings() checks the local flags first and
 * then each included binding. This binding has no variables of its own, so setVariable() stores
 * nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class ActivityFileAccessBinding extends DialogBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots in all. The includes are keyed to slot 1 and placed in slots 2 and 3, with
        // one int per name in the last array.
        includedLayouts =
                new IncludedLayouts(8);
        includedLayouts.setIncludes(
                1, new String[]{"layout_file_access_upload_progress_bar", "layout_file_access_download_progress_bar"},
                new int[]{2, 3},
                new int[]{2131493047,
                        2131493044});
        // The four keys map to slots 4 to 7, above the slots taken by the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296811, 4);
        sViewsWithIds.put(2131297256, 5);
        sViewsWithIds.put(2131296396, 6);
        sViewsWithIds.put(2131296579, 7);
    }

    /**
     * Bit 0x4 is the full-rebind mark set by invalidateAll(); zero means none of this binding's
     * own work is pending.
     */
    public long mDirtyFlags;

    public ActivityFileAccessBinding(Object bindingComponent, View root, AppCompatButton button,
                                     FrameLayout frameLayout, LinearLayoutCompat layout,
                                     TextRelativeBinding transferProgress, RelativeLayout relativeLayout,
                                     LinearLayoutCompat layout1, TextRowBinding footerProgress,
                                     AppCompatTextView textView) {
        super(bindingComponent, root, button, frameLayout, layout, transferProgress, relativeLayout, layout1,
                footerProgress, textView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        footer.executeBindingsInternal();
        actionBar.executeBindingsInternal();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4;
        }
        // The included bindings are reset as well, so hasPendingBindings() reports pending work for
        // them too.
        footer.invalidateAll();
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // The lock covers only the local read. The included bindings are asked after it is
        // released, and the first one with pending work ends the check.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

}
