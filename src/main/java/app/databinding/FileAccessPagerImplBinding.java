package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

/**
 * This binding has no variables. Bit 0x1, set by invalidateAll() and cleared by executeBindings(),
 * is its only pending state.
 */
public final class FileAccessPagerImplBinding extends FileAccessPagerBinding {

    public static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Six ids fill slots 1 to 6. Slot 0 has no entry in this map.
        sViewsWithIds.put(2131296772, 1);
        sViewsWithIds.put(2131296668, 2);
        sViewsWithIds.put(2131297320, 3);
        sViewsWithIds.put(2131296763, 4);
        sViewsWithIds.put(2131296461, 5);
        sViewsWithIds.put(2131296387, 6);
    }
    
    public long mDirtyFlags;

    public FileAccessPagerImplBinding(Object bindingComponent, View root, AppCompatButton button,
                                      CheckBox checkBox, ImageView imageView, LinearLayout topLayout,
                                      LinearLayout bottomLayout, RelativeLayout headerLayout, ViewPager pager) {
        super(bindingComponent, root, button, checkBox, imageView, topLayout, bottomLayout, headerLayout, pager);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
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
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as executeBindings() and invalidateAll(), so a 64-bit write
            // made on another thread is seen whole.
            return mDirtyFlags != 0;
        }
    }
}
