/*
 * Concrete binding over two text views, forwarded to SummaryBinding. Its own state is one dirty
 * bit that invalidateAll() sets, hasPendingBindings() reports and executeBindings() clears without
 * writing any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * The constructor only calls super, so mDirtyFlags stays at its default 0 and hasPendingBindings()
 * reports false until invalidateAll() sets bit 0x1.
 */
public final class DialogTextBinding extends SummaryBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Four view ids take slots 1 to 4, while the constructor receives only two views.
        sViewsWithIds.put(2131297243, 1);
        sViewsWithIds.put(2131297258, 2);
        sViewsWithIds.put(2131296381, 3);
        sViewsWithIds.put(2131296427, 4);
    }

    public DialogTextBinding(Object bindingComponent, View root, TextView textView8,
            TextView textView9) {
        super(bindingComponent, root, textView8, textView9);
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
        // Every variable id is accepted with true; nothing is stored.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
