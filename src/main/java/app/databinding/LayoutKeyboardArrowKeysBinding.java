package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Binding of the keyboard arrow-keys layout; the views come in as arguments.
 */
public final class LayoutKeyboardArrowKeysBinding extends SessionToolbarBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public LayoutKeyboardArrowKeysBinding(Object bindingComponent, View root,
            AppCompatImageView key1, ImageView icon, AppCompatImageView key2,
            AppCompatImageView key3, AppCompatImageView key4, LinearLayout rootLayout) {
        super(bindingComponent, root, key1, icon, key2, key3, key4, rootLayout);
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
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
