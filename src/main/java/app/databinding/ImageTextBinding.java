/*
 * Keeps an image-and-label row's rebind state in dirtyFlags under this object's monitor, while
 * ImageTextBindingBase holds the two views. invalidateAll() marks the binding dirty,
 * executeBindings() clears the mark, and hasPendingBindings() reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImageTextBinding extends ImageTextBindingBase {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public ImageTextBinding(Object obj, View view, AppCompatImageView image, AppCompatTextView label) {
        super(obj, view, image, label);
    }

    /**
     * Resets the flag to 0 and changes no view, so a later hasPendingBindings() returns false.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets dirtyFlags to exactly 1, dropping any other bits, then calls requestRebind() outside the
     * lock.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true whatever the id and discards the object.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297219, 1);
        sViewsWithIds.put(2131296717, 2);
    }
}
