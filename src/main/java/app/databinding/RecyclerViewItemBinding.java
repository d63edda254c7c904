package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewItemBinding extends RecyclerViewBinding {
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        // Maps a single view id to slot 1.
        viewIds.put(2131297022, 1);
    }

    public RecyclerViewItemBinding(final Object obj, View view, RecyclerView recyclerView) {
        super(obj, view, recyclerView);
    }

    @Override
    public final void f() {
        synchronized (this) {
            // Any nonzero value makes d() return true. This class writes only 1 and 0.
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
