/*
 * Concrete binding for TabToolbarBinding that keeps only a one-bit rebind flag. invalidateAll()
 * sets the bit and requests a rebind, executeBindings() clears it without touching any view, and
 * hasPendingBindings() reports whether it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

/**
 * This binding has no variables. Its only pending state is bit 0x1 from invalidateAll(), which
 * executeBindings() clears.
 */
public final class TabToolbarImplBinding extends TabToolbarBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Seven keys mapped to slots 1 through 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297186, 1);
        sViewsWithIds.put(2131297300, 2);
        sViewsWithIds.put(2131297292, 3);
        sViewsWithIds.put(2131297144, 4);
        sViewsWithIds.put(2131296595, 5);
        sViewsWithIds.put(2131296811, 6);
        sViewsWithIds.put(2131296396, 7);
    }

    public long mDirtyFlags;

    public TabToolbarImplBinding(Object bindingComponent, View root, RelativeLayout rootLayout,
                                 AppCompatButton actionButton, FrameLayout frameLayout,
                                 LinearLayout linearLayout, TabLayout tabLayout, Toolbar toolbar,
                                 TextView titleView, TextView subtitleView) {
        // Every view is forwarded unchanged to TabToolbarBinding, which stores it.
        super(bindingComponent, root, rootLayout, actionButton, frameLayout, linearLayout, tabLayout, toolbar,
                titleView, subtitleView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids are never rejected, and nothing is stored for any of them.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The bit is assigned rather than ORed in, so repeated calls leave the same single
            // bit.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // True only between an invalidateAll() and the next executeBindings().
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
