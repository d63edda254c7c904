/*
 * Binds an editor layout by mapping the inflated view tree into six slots and handing typed slots
 * to ContactSearchBinding. The public constructor maps the tree once through bindingsOf(); the
 * private one casts the slots, tags the root and calls invalidateAll(), so a rebind is pending
 * from the start. Dirty state lives in dirtyFlags under the object's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class EditorBinding extends ContactSearchBinding {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Mapping happens inside the this(...) argument so the private constructor already has the
     * views when it calls super(), which must be its first statement.
     */
    public EditorBinding(View view) {
        this(view, bindingsOf(view));
    }

    // Takes the views that the public constructor mapped once.
    private EditorBinding(View view, Object[] bindings) {
        // Slot 0 is the root RelativeLayout and slots 1 to 5 are the views sViewsWithIds assigns,
        // each cast to the type the parent constructor expects.
        super(null, view, (AppCompatEditText) bindings[3], (RecyclerView) bindings[5],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[4]);

        // Sets all bits first; invalidateAll() below replaces them with 1 and requests a rebind.
        dirtyFlags = -1L;
        AppCompatImageView mboundView2 = (AppCompatImageView) bindings[2];
        RelativeLayout mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private static Object[] bindingsOf(View view) {
        return ViewDataBinding.mapBindings(view, 6, null, sViewsWithIds);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297243, 1);
        sViewsWithIds.put(2131296710, 2);
        sViewsWithIds.put(2131296560, 3);
        sViewsWithIds.put(2131297267, 4);
        sViewsWithIds.put(2131297029, 5);
    }
}
