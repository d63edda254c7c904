/*
 * Concrete binding for WaveLoaderBinding that keeps a single pending bit and binds no data.
 * invalidateAll() sets 0x1 and asks for a rebind, executeBindings() clears it, and
 * hasPendingBindings() reports whether it is set. Its views reach it already resolved through the
 * constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennetra.viewer.utils.loader.WaveLoader;

/**
 * This binding has no variables. Bit 0x1 from invalidateAll() is its only pending state.
 */
public final class WaveLoaderLayoutBinding extends WaveLoaderBinding {

    public static final SparseIntArray sViewsWithIds;
    
    static {
        // Ten keys mapped to slots 1 through 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296386, 1);
        sViewsWithIds.put(2131296393, 2);
        sViewsWithIds.put(2131296378, 3);
        sViewsWithIds.put(2131296443, 4);
        sViewsWithIds.put(2131296719, 5);
        sViewsWithIds.put(2131297139, 6);
        sViewsWithIds.put(2131297317, 7);
        sViewsWithIds.put(2131296418, 8);
        sViewsWithIds.put(2131296621, 9);
        sViewsWithIds.put(2131296384, 10);
    }
    
    public long mDirtyFlags;

    public WaveLoaderLayoutBinding(Object bindingComponent, View root, RelativeLayout layout0,
                                   RelativeLayout layout1, RelativeLayout layout2, RelativeLayout layout3,
                                   RelativeLayout layout4, RelativeLayout layout5,
                                   AppCompatImageView image0, AppCompatImageView image1,
                                   WaveLoader waveLoader) {
        // All nine views are passed on unchanged to WaveLoaderBinding.
        super(bindingComponent, root, layout0, layout1, layout2, layout3, layout4, layout5, image0, image1,
                waveLoader);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every id reports success, and no value is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to copy into views, so this reset is the whole
            // bind.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The bit is assigned rather than ORed in, so repeated calls before a bind leave the
            // same value.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Read under the lock shared with executeBindings() and invalidateAll(), so a 64-bit write
        // from another thread is seen whole.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
