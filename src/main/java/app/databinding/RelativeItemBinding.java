package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class RelativeItemBinding extends RelativeLayoutBinding {
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        // Maps two view ids to slots 1 and 2. WaveLoaderItemBinding uses the same pairs.
        viewIds = new SparseIntArray();
        viewIds.put(2131296420, 1);
        viewIds.put(2131296445, 2);
    }

    public RelativeItemBinding(final Object obj, View view, RelativeLayout relativeLayout) {
        super(obj, view, relativeLayout);
    }

    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        i();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            // Any nonzero flag counts as pending, and a() sets it back to 0.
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
