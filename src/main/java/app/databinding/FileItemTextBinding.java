/*
 * Binds a single-text layout on top of TitleBinding with no variables, so its only state is a
 * one-bit pending flag. invalidateAll() sets 0x1 and requests a rebind, executeBindings() resets
 * it to zero, and hasPendingBindings() reads it under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class FileItemTextBinding extends TitleBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Two keys, mapped to slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296655, 1);
        sViewsWithIds.put(2131297238, 2);
    }

    public long mDirtyFlags;

    public FileItemTextBinding(Object bindingComponent, View root, AppCompatTextView textView) {
        super(bindingComponent, root, textView);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id is reported as set; no value is kept.
        return true;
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
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
