package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public final class TitleRowBinding extends RelativeTextBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(2131297269, 1);
        sViewsWithIds.put(2131297095, 2);
    }

    public TitleRowBinding(Object bindingComponent, View root,
            RelativeLayout relativeLayout, AppCompatTextView textView) {
        super(bindingComponent, root, relativeLayout, textView);
    }

    /**
     * Reports true only while mDirtyFlags is nonzero. It starts at 0 because the constructor does
     * not call invalidateAll().
     */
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
            // Bit 0x1 is the only flag this binding uses; executeBindings() clears it back to 0.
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
