package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binding of the file-transfer hint layout; the views come in as arguments.
 */
public final class LayoutFtHintBinding extends FtHintBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public LayoutFtHintBinding(Object bindingComponent, View root, RelativeLayout rootLayout,
            TextView messageText) {
        super(bindingComponent, root, rootLayout, messageText);
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        i();
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
