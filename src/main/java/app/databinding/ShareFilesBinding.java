/*
 * Binds a share-files screen whose only bound content is one included settings layout. Each
 * dirty-state method handles this binding's own flag first and then delegates to the included
 * binding. invalidateAll() marks both and requests a rebind, hasPendingBindings() checks this flag
 * and then the child, and executeBindings() clears this flag and runs the child's bindings inline.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Its includedBinding is cast to LayoutShareFilesAdditionalSettingsBinding in hasPendingBindings(),
 * invalidateAll() and executeBindings(). It must be built with that binding, or those calls throw
 * ClassCastException.
 */
public final class ShareFilesBinding extends IncludeBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at 0, unlike the -1 in ToolbarSettingsBinding, so hasPendingBindings() depends on the
     * included binding until invalidateAll() sets 0x2.
     */
    public long mDirtyFlags;

    static {
        // The include table puts layout_share_files_additional_settings in slot 1 under
        // setIncludes index 0, and the id map fills slots 2 to 4, so slots 1 to 4 each get an
        // entry.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"layout_share_files_additional_settings"},
                new int[] {1}, new int[] {2131493060});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297268, 2);
        sViewsWithIds.put(2131297060, 3);
        sViewsWithIds.put(2131297221, 4);
    }

    public ShareFilesBinding(Object bindingComponent, View root, ViewDataBinding included) {
        super(bindingComponent, root, included);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (((LayoutShareFilesAdditionalSettingsBinding) includedBinding).hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is this binding's own flag; the included binding keeps its own state, which
            // the next line resets.
            mDirtyFlags = 0x2L;
        }
        ((LayoutShareFilesAdditionalSettingsBinding) includedBinding).invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ((LayoutShareFilesAdditionalSettingsBinding) includedBinding).executeBindingsInternal();
    }
}
