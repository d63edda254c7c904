/*
 * Concrete binding over the frame container and tab strip held by TabsBinding. It has no variables
 * to bind. It only keeps dirtyFlags under synchronized(this): 1 after invalidateAll, 0 after
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public final class TabsItemBinding extends TabsBinding {

    /**
     * Two view ids mapped to slots 1 and 2, filled once at class load.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297144, 1);
        viewsWithIds.put(2131297040, 2);
    }

    /**
     * Leaves the instance with no pending bindings.
     */
    public TabsItemBinding(Object component, @NonNull View root, @NonNull FrameLayout frameContainer, @NonNull TabLayout tabLayout) {
        super(component, root, frameContainer, tabLayout);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Outside the lock, so the request never runs while this monitor is held.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // True for every id; value is ignored.
        return true;
    }
}
