package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Extends IncludeBinding and wraps one LinearLayout.
 */
public final class LinearItemBinding extends IncludeBinding {
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        // Maps three view ids to slots 1 to 3.
        viewIds = new SparseIntArray();
        viewIds.put(2131296383, 1);
        viewIds.put(2131296545, 2);
        viewIds.put(2131296382, 3);
    }

    public LinearItemBinding(final Object obj, View view, LinearLayout linearLayout) {
        super(obj, view, linearLayout);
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
