package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;
import com.fennetra.viewer.utils.loader.WaveLoader;

public final class FragmentTransferBinding extends SearchWaveBinding {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray viewIds;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces that with 2.
     */
    public long dirtyFlags = -1;

    static {
        // The capacity of 13 matches the slot count passed to h(), which covers slots 0 to 12.
        sIncludes = new IncludedLayouts(13);
        // Slot 0 includes one "layout_toolbar" layout at slot 1. The constructor casts slot 1 to
        // ToolbarBinding, so the two must change together.
        sIncludes.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493064});

        // Values are the slots the constructor reads back from objArr. They run from 2 to 12, all
        // below the count of 13.
        viewIds = new SparseIntArray();
        viewIds.put(2131296784, 2);
        viewIds.put(2131296776, 3);
        viewIds.put(2131296550, 4);
        viewIds.put(2131296798, 5);
        viewIds.put(2131297327, 6);
        viewIds.put(2131296618, 7);
        viewIds.put(2131296619, 8);
        viewIds.put(2131296757, 9);
        viewIds.put(2131296438, 10);
        viewIds.put(2131296445, 11);
        viewIds.put(2131296987, 12);
    }

    public FragmentTransferBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 13, sIncludes, viewIds));
    }
    private FragmentTransferBinding(View view, Object[] objArr) {
        super(null, view, (WaveLoader) objArr[10], (TextView) objArr[11], (AutoCompleteTextView) objArr[4], (ImageButton) objArr[7], (RelativeLayout) objArr[9], (RelativeLayout) objArr[5], (ToolbarBinding) objArr[1], (View) objArr[12]);
        // Views that have no field in the binding; only their types are checked.
        ImageButton secondButton = (ImageButton) objArr[8];
        RelativeLayout innerLayout = (RelativeLayout) objArr[3];
        LinearLayout searchLayout = (LinearLayout) objArr[2];
        View lineView = (View) objArr[6];
        // p is set on the nested binding before j(view) and invalidateAll() run.
        ViewDataBinding containedBinding = this.includedLayout;
        if (containedBinding != null) {
            containedBinding.mContainingBinding = this;
        }
        ((RelativeLayout) objArr[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Marks this binding dirty. The nested layout is then marked through its own
            // invalidateAll().
            this.dirtyFlags = 2;
        }
        this.includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The nested layout's state is read after this object's lock is released, so the two
            // flags are not read together atomically.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Clears this binding's own flag first, then calls executeBindingsInternal() on the nested
        // layout.
        this.includedLayout.executeBindingsInternal();
    }
}
