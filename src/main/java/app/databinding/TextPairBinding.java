package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding extends TwoTextViewBinding {
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0. invalidateAll() sets it to 1 and executeBindings() sets it back to 0.
     */
    public long dirtyFlags;

    static {
        // View id keys map to slots 1 to 3, and each key must stay unique.
        viewIds = new SparseIntArray();
        viewIds.put(2131296876, 1);
        viewIds.put(2131297258, 2);
        viewIds.put(2131297297, 3);
    }

    public TextPairBinding(final Object obj, View view, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        super(obj, view, appCompatTextView, appCompatTextView2);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The write happens under the monitor so that hasPendingBindings() and
            // executeBindings() on other threads see a consistent value. requestRebind() runs after
            // the lock is released.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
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
    }
}
