/*
 * Concrete binding for a layout of three RelativeLayout rows, two AppCompatButtons and three
 * TextViews, all held by the ButtonsBinding base. It binds no variables. Its only state is the
 * long dirtyFlags: invalidateAll sets it to 1, executeBindings clears it and hasPendingBindings
 * reads it, each under the object's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public final class ButtonFormBinding extends ButtonsBinding {

    /**
     * Maps each view id to a slot index, slots 1 through 14, built once when the class loads.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Starts at 0, so hasPendingBindings reports false until invalidateAll runs; any nonzero value
     * means a rebind is pending.
     */
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296442, 1);
        viewsWithIds.put(2131296437, 2);
        viewsWithIds.put(2131296439, 3);
        viewsWithIds.put(2131296823, 4);
        viewsWithIds.put(2131296766, 5);
        viewsWithIds.put(2131297283, 6);
        viewsWithIds.put(2131296414, 7);
        viewsWithIds.put(2131296789, 8);
        viewsWithIds.put(2131296765, 9);
        viewsWithIds.put(2131297250, 10);
        viewsWithIds.put(2131296413, 11);
        viewsWithIds.put(2131296780, 12);
        viewsWithIds.put(2131296764, 13);
        viewsWithIds.put(2131297235, 14);
    }

    /**
     * Hands the views straight to the base class and does not call invalidateAll, so a new
     * instance has no pending bindings.
     */
    public ButtonFormBinding(Object component, @NonNull View root, @NonNull RelativeLayout first, @NonNull RelativeLayout second, @NonNull AppCompatButton firstButton, @NonNull RelativeLayout third, @NonNull AppCompatButton secondButton, @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel) {
        super(component, root, first, second, firstButton, third, secondButton, firstLabel, secondLabel, thirdLabel);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the rebind request is made without holding this
        // object's monitor.
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // There are no variables to set, so the value is ignored and true is returned for every
        // id.
        return true;
    }
}
