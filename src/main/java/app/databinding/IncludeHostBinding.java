package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class IncludeHostBinding extends IncludeBinding {

    public long dirtyFlags;

    /**
     * 7 covers slots 0 to 6: the included layout takes slot 2 and the mapped views take 3 to 6.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(7);
    public static final SparseIntArray sViewsWithIds;

    public IncludeHostBinding(final Object component, final View root, final RelativeLayoutBinding bindings) {
        super(component, root, bindings);
    }

    /**
     * Clears its own flags, then calls the included binding's b(); the cast throws
     * ClassCastException for any other binding type.
     */
    @Override
    public final void a() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        ((RelativeLayoutBinding) this.includedBinding).b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (((RelativeLayoutBinding) this.includedBinding).d()) {
            return true;
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            // Sets bit 1, not bit 0, and calls the included binding's f() before i().
            dirtyFlags = 0x2L;
        }
        ((RelativeLayoutBinding) this.includedBinding).f();
        i();
    }

    @Override
    public final boolean k(final int localFieldId, final Object variable) {
        return true;
    }

    static {
        includedLayouts.setIncludes(1, new String[]{"layout_button_comments_wave_loader"},
                new int[]{2},
                new int[]{2131493040});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297300, 3);
        sViewsWithIds.put(2131296512, 4);
        sViewsWithIds.put(2131296549, 5);
        sViewsWithIds.put(2131296425, 6);
    }
}
