/*
 * Concrete binding for the seven-view swipe list layout. It forwards every view unchanged to
 * SwipeListBinding and adds only a pending-rebind flag. invalidateAll() marks the flag and asks
 * for a rebind, hasPendingBindings() reports it, and executeBindings() clears it. None of them
 * reads or writes a view. Because setVariable() keeps nothing, the flag is the only state that
 * changes after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeListScreenBinding extends SwipeListBinding {
    /**
     * Six keys mapped to slots 1 through 6, fixed at class load.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0 because the constructor does not call invalidateAll().
     */
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297028, 1);
        viewIds.put(2131296871, 2);
        viewIds.put(2131296802, 3);
        viewIds.put(2131296675, 4);
        viewIds.put(2131297258, 5);
        viewIds.put(2131296435, 6);
    }

    public SwipeListScreenBinding(final Object obj, View view, AppCompatButton appCompatButton, SwipeRefreshLayout swipeRefreshLayout, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat, ProgressBar progressBar, RecyclerView recyclerView,
                                  TextView textView) {
        // All seven views are forwarded in the same order they arrive.
        super(obj, view, appCompatButton, swipeRefreshLayout, appCompatImageView, linearLayoutCompat, progressBar, recyclerView, textView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The write happens under the monitor so that a concurrent hasPendingBindings() or
            // executeBindings() sees either 0 or
            // 1. requestRebind() runs after the lock is released.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending. In this class that value can only be 1.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Succeeds for any id and ignores the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Resets to 0, so a second executeBindings() in a row finds nothing pending.
            this.dirtyFlags = 0;
        }
    }
}
