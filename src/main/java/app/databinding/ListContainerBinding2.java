/*
 * Concrete binding for a refreshable list made of a retry button, an empty placeholder, a
 * RecyclerView, a SwipeRefreshLayout and a message text, forwarded positionally to
 * RefreshListBinding. Its only state of its own is the one-bit dirty flag, which invalidateAll()
 * sets before requesting a rebind and executeBindings() clears without writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds five views of a refreshable list. The constructor only forwards them, so dirty state stays
 * 0 until invalidateAll() is called.
 */
public final class ListContainerBinding2 extends RefreshListBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Five view ids take slots 1 to 5 in this order.
        sViewsWithIds.put(2131297033, 1);
        sViewsWithIds.put(2131296802, 2);
        sViewsWithIds.put(2131296675, 3);
        sViewsWithIds.put(2131297258, 4);
        sViewsWithIds.put(2131296435, 5);
    }

    public ListContainerBinding2(Object bindingComponent, View root, AppCompatButton btnRetry,
            LinearLayoutCompat emptyPlaceholder, RecyclerView itemList,
            SwipeRefreshLayout listSwipeLayout, TextView txtMessage) {
        super(bindingComponent, root, btnRetry, emptyPlaceholder, itemList, listSwipeLayout,
                txtMessage);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, though invalidateAll() only ever stores 0x1.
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
        // Returns true for any id and keeps no value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
