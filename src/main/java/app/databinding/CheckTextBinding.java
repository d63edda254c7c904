/*
 * Concrete row binding that forwards two text views and a RelativeLayout to TextRowBinding and
 * keeps a single dirty bit. invalidateAll() sets it and requests a rebind, hasPendingBindings()
 * reports it, and executeBindings() clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class CheckTextBinding extends TextRowBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Two view ids take slots 1 and 2 in this order.
        sViewsWithIds.put(2131297255, 1);
        sViewsWithIds.put(2131296457, 2);
    }

    public CheckTextBinding(Object bindingComponent, View root, AppCompatTextView textView1,
            RelativeLayout relativeLayout, AppCompatTextView textView2) {
        super(bindingComponent, root, textView1, relativeLayout, textView2);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and returns true without keeping the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
