/*
 * Binding for a layout that includes a toolbar layout and holds a progress bar. It is built by
 * letting mapBindings() walk the root view into a four-slot array. The static tables say that slot
 * 1 holds the included toolbar binding and which keys fill slots 2 and 3. The private constructor
 * casts those slots into the ProgressBinding2 fields. Pending state is split between this object's
 * flag and the toolbar's own, so invalidateAll(), hasPendingBindings() and executeBindings() each
 * act on both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class WaveLoaderLayoutBinding2 extends ProgressBinding2 {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray viewIds;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() replaces it with 2.
     */
    public long dirtyFlags = -1;

    static {
        // Four slots, matching the count passed to mapBindings(). The entry at index 0 declares
        // one include named layout_toolbar, placed in slot 1.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493064});

        viewIds = new SparseIntArray();
        // Keys for slots 2 and 3. The constructor casts slot 2 to ProgressBar and slot 3 to
        // FrameLayout.
        viewIds.put(2131297006, 2);
        viewIds.put(2131296608, 3);
    }

    public WaveLoaderLayoutBinding2(View view) {
        // mapBindings() fills an array of 4 entries from the view tree using both tables. Index 0
        // is cast to RelativeLayout in the private constructor.
        this(view, ViewDataBinding.mapBindings(view, 4, sIncludes, viewIds));
    }

    private WaveLoaderLayoutBinding2(View view, Object[] objArr) {
        // Passes null as the first argument. Slot 1 becomes toolbar and slot 2 becomes
        // progressBar.
        super(null, view, (ToolbarBinding) objArr[1], (ProgressBar) objArr[2]);
        // p is set on the toolbar binding when it is not null, before j(view) and invalidateAll()
        // run.
        ViewDataBinding containedBinding = this.toolbar;
        if (containedBinding != null) {
            containedBinding.mContainingBinding = this;
        }
        FrameLayout frameLayout = (FrameLayout) objArr[3];
        ((RelativeLayout) objArr[0]).setTag(null);
        // Runs after the root's tag is cleared and before invalidateAll(), so the view is tagged
        // when the first rebind is requested.
        setRootTag(view);
        // Sets this flag to 2 and invalidates the toolbar, so a newly built instance always
        // reports pending bindings.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // Marks the toolbar binding dirty as well, so hasPendingBindings() stays true until
        // executeBindings() has cleared both.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // This object's flag is checked first, under the lock. The toolbar is asked only when
            // the flag is 0, and that call runs outside the lock.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // This binding's own flag is cleared before the toolbar's executeBindingsInternal() runs.
        toolbar.executeBindingsInternal();
    }
}
