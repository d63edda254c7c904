/*
 * Concrete two-text binding whose only state is a one-bit pending flag. The views come in through
 * the constructor, and no bind step writes to them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This binding has no variables. Only bit 0x1, set by invalidateAll() and cleared by
 * executeBindings(), marks pending work.
 */
public final class TwoTextImplBinding extends TwoTextBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Three keys, mapped to slots 1 through 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296876, 1);
        sViewsWithIds.put(2131297258, 2);
        sViewsWithIds.put(2131297297, 3);
    }

    public long mDirtyFlags;

    public TwoTextImplBinding(Object bindingComponent, View root, AppCompatTextView firstText,
                              AppCompatTextView secondText) {
        super(bindingComponent, root, firstText, secondText);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id reports success, and nothing is stored.
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The bit is set rather than ORed in, since the binding has a single pending state.
            // requestRebind() then asks for the bind.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only from invalidateAll() until executeBindings() runs.
            return mDirtyFlags != 0;
        }
    }

}
