/*
 * Binding for an icon layout that finds its own views. The public constructor runs
 * ViewDataBinding.mapBindings over the root to fill a five-slot array, then passes the icon image
 * and the divider view to IconViewBinding. After clearing the root's tag, it registers itself on
 * the root and calls invalidateAll, so a new instance starts with a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public final class IconFrameBinding extends IconViewBinding {

    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * The -1 initial value is overwritten by invalidateAll in the constructor, which leaves it at
     * 1.
     */
    public long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296838, 1);
        viewsWithIds.put(2131296715, 2);
        viewsWithIds.put(2131296873, 3);
        viewsWithIds.put(2131296988, 4);
    }

    public IconFrameBinding(@NonNull View root) {
        // Five slots: slot 0 for the root, plus the four ids in viewsWithIds mapped to slots 1 to
        // 4.
        this(root, ViewDataBinding.mapBindings(root, 5, null, viewsWithIds));
    }

    private IconFrameBinding(View root, Object[] bindings) {
        // Slot 2 becomes the icon and slot 4 the divider; slot 0 is the root RelativeLayout, whose
        // tag is cleared next.
        super(null, root, (AppCompatImageView) bindings[2], (View) bindings[4]);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Comes last, once the views are stored, so the first rebind sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }
}
