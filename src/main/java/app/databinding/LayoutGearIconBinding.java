package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

/**
 * Binding of the gear-icon layout; its four buttons come in as arguments.
 */
public final class LayoutGearIconBinding extends ParticipantsBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public LayoutGearIconBinding(Object bindingComponent, View root, ImageButton button1,
            ImageButton button2, ImageButton button3, ImageButton button4) {
        super(bindingComponent, root, button1, button2, button3, button4);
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
