package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.q_2;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Its includedBinding is cast to LayoutShareFilesAdditionalSettingsBinding in d(), f() and a(). It
 * must be built with that binding, or those calls throw ClassCastException.
 */
public final class ShareFilesBinding extends IncludeBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at 0, unlike the -1 in ToolbarSettingsBinding, so d() depends on the included binding
     * until f() sets 0x2.
     */
    public long mDirtyFlags;

    static {
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"layout_share_files_additional_settings"},
                new int[] {1}, new int[] {2131493060});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297268, 2);
        sViewsWithIds.put(2131297060, 3);
        sViewsWithIds.put(2131297221, 4);
    }

    public ShareFilesBinding(Object bindingComponent, View root, q_2 included) {
        super(bindingComponent, root, included);
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (((LayoutShareFilesAdditionalSettingsBinding) includedBinding).d()) {
            return true;
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        ((LayoutShareFilesAdditionalSettingsBinding) includedBinding).f();
        i();
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ((LayoutShareFilesAdditionalSettingsBinding) includedBinding).b();
    }
}
