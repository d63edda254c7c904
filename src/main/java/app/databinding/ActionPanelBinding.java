/*
 * Binds a panel of three RelativeLayouts, two buttons and three labels that the caller has already
 * located, passing them unchanged to ButtonsBinding. No variables are bound, so the only state is
 * dirtyFlags. invalidateAll() sets it to 1 and schedules a rebind, hasPendingBindings() reports
 * whether it is nonzero, and executeBindings() resets it to 0 without touching any view. All three
 * work on the flag inside synchronized (this), so they see the latest value across threads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public final class ActionPanelBinding extends ButtonsBinding {

    /**
     * Pairs each of fourteen keys with a slot index from 1 to 14; the static block fills it once
     * when the class loads.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * 0 means nothing is pending and 1 means a rebind was requested; within this class only
     * invalidateAll() and executeBindings() write it.
     */
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        // Sets the flag under the lock, then calls requestRebind() after the lock is released.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int presentVal, Object presentObj) {
        // Returns true for any id and value, and stores nothing.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296442, 1);
        sViewsWithIds.put(2131296437, 2);
        sViewsWithIds.put(2131296439, 3);
        sViewsWithIds.put(2131296823, 4);
        sViewsWithIds.put(2131296766, 5);

        sViewsWithIds.put(2131297283, 6);
        sViewsWithIds.put(2131296414, 7);
        sViewsWithIds.put(2131296789, 8);
        sViewsWithIds.put(2131296765, 9);
        sViewsWithIds.put(2131297250, 10);

        sViewsWithIds.put(2131296413, 11);
        sViewsWithIds.put(2131296780, 12);
        sViewsWithIds.put(2131296764, 13);
        sViewsWithIds.put(2131297235, 14);
    }

    public ActionPanelBinding(Object bindingComponent, View root, RelativeLayout layoutFirst,
            RelativeLayout layoutSecond, AppCompatButton firstButton, RelativeLayout layoutThird,
            AppCompatButton secondButton, TextView firstLabel, TextView secondLabel, TextView thirdLabel) {
        super(bindingComponent, root, layoutFirst, layoutSecond, firstButton, layoutThird, secondButton,
                firstLabel, secondLabel, thirdLabel);
    }
}
