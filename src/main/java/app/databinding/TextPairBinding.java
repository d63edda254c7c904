package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding extends TwoTextViewBinding {
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0. f() sets it to 1 and a() sets it back to 0.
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
    public final void f() {
        synchronized (this) {
            // The write happens under the monitor so that d() and a() on other threads see a
            // consistent value. i() runs after the lock is released.
            this.dirtyFlags = 1;
        }
        i();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean k(int i, Object obj) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
