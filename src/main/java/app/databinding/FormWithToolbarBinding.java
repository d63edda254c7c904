/*
 * Builds a credentials-form binding directly from an inflated root view. The public constructor
 * has mapBindings fill a 22-slot array using the include table and the key-to-slot table. The
 * private constructor casts chosen slots to the field types CredentialsFormBinding expects, links
 * the included toolbar back to this binding, adjusts tags and marks everything dirty. After that,
 * each rebind method handles this binding's own dirtyFlags under its lock, then forwards to the
 * toolbar binding outside the lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class FormWithToolbarBinding extends CredentialsFormBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * invalidateAll() at the end of the constructor replaces this with 2, so hasPendingBindings()
     * sees a nonzero value once construction finishes.
     */
    public long dirtyFlags = -1L;

    static {
        // The 22 here must match the slot count passed to mapBindings, because the private
        // constructor reads indexes up to 21.
        sIncludes = new IncludedLayouts(22);
        // the toolbar layout is included at index 1
        sIncludes.setIncludes(0, new String[]{ "layout_toolbar" },
                new int[]{ 1 }, new int[]{ 2131493064 });
        // Values run from 2 to 21; slot 1 is filled by the include entry instead, and no key here
        // maps to slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296875, 2);
        sViewsWithIds.put(2131296637, 3);
        sViewsWithIds.put(2131296550, 4);
        sViewsWithIds.put(2131296642, 5);
        sViewsWithIds.put(2131296562, 6);
        sViewsWithIds.put(2131296636, 7);
        sViewsWithIds.put(2131296549, 8);
        sViewsWithIds.put(2131296834, 9);
        sViewsWithIds.put(2131297299, 10);
        sViewsWithIds.put(2131296731, 11);
        sViewsWithIds.put(2131296674, 12);
        sViewsWithIds.put(2131297224, 13);
        sViewsWithIds.put(2131296730, 14);
        sViewsWithIds.put(2131297297, 15);
        sViewsWithIds.put(2131296815, 16);
        sViewsWithIds.put(2131296705, 17);
        sViewsWithIds.put(2131297277, 18);
        sViewsWithIds.put(2131296706, 19);
        sViewsWithIds.put(2131296871, 20);
        sViewsWithIds.put(2131296379, 21);
    }

    public FormWithToolbarBinding(View root) {
        // mapBindings does the view lookup once; the resulting array lives only for the private
        // constructor call.
        this(root, ViewDataBinding.mapBindings(root, 22, sIncludes, sViewsWithIds));
    }

    private FormWithToolbarBinding(View root, Object[] objectArr) {
        // Passes null as the binding component. Each cast must match the view at that slot: the
        // key mapped to 21 in sViewsWithIds becomes submitButton, and slot 1, filled by the
        // include, becomes toolbar. Changing a slot in either table without changing the matching
        // index here gives a ClassCastException or the wrong view in a field.
        super(null, root, (AppCompatButton) objectArr[21], (TextInputEditText) objectArr[8],
                (TextInputEditText) objectArr[4], (TextInputEditText) objectArr[6],
                (TextInputLayout) objectArr[7], (TextInputLayout) objectArr[3],
                (TextInputLayout) objectArr[5], (RelativeLayout) objectArr[16],
                (RelativeLayout) objectArr[9], (ToolbarBinding) objectArr[1],
                (ProgressBar) objectArr[20], (LinearLayout) objectArr[2],
                (TextView) objectArr[13], (TextView) objectArr[18],
                (TextView) objectArr[15], (TextView) objectArr[10]);
        // link the included toolbar binding back to this one
        ViewDataBinding binding2 = this.toolbar;
        if (binding2 != null) binding2.mContainingBinding = this;
        ((RelativeLayout) objectArr[0]).setTag(null);
        setRootTag(root);
        // Must come after super has set toolbar, because invalidateAll() calls
        // toolbar.invalidateAll().
        invalidateAll();
    }

    /**
     * executeBindings(), hasPendingBindings() and invalidateAll() call toolbar without a null
     * check, so the include at slot 1 must be present.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Runs outside this object's lock, so this method never holds both bindings' locks at
        // once.
        toolbar.executeBindingsInternal();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The binding's own flag is checked first. Straight after construction it is 2, so
            // this returns true without asking the toolbar.
            if (dirtyFlags != 0L) return true;
        }
        // Reached only when dirtyFlags is 0, and called after the lock is released.
        if (toolbar.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, since the only test is != 0L; 2 is the value
            // this class writes.
            dirtyFlags = 2L;
        }
        // Called outside the lock, before requestRebind() schedules this binding.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int presentVal, Object presentObj) {
        // Returns true for any id and value; nothing is stored.
        return true;
    }
}
