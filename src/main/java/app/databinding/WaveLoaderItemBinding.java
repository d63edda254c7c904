/*
 * Concrete binding over a WaveLoader, a text view and a RelativeLayout, all forwarded to
 * WaveLoaderBinding2, plus a monitor-guarded flag for pending work. invalidateAll() sets the flag
 * to 1 and calls requestRebind() after releasing the lock. executeBindings() only clears the flag
 * and updates no view. The flag starts at 0 because the constructor never calls invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetra.viewer.utils.loader.WaveLoader;

public final class WaveLoaderItemBinding extends WaveLoaderBinding2 {
    /**
     * Two keys mapped to slots 1 and 2, filled once at class load.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131296420, 1);
        viewIds.put(2131296445, 2);
    }

    public WaveLoaderItemBinding(final Object obj, View view, WaveLoader waveLoader, TextView textView, RelativeLayout relativeLayout) {
        super(obj, view, waveLoader, textView, relativeLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment, so repeated calls before a rebind still leave exactly 1.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero flag means pending, and executeBindings() sets it back to 0.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Reports success for any id without storing the value.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view changes here. Afterwards, hasPendingBindings() returns false.
            this.dirtyFlags = 0;
        }
    }
}
