package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Binding of item_bottom_bar_type_radio_button; it binds no variables. Its views are found by their
 * binding_<slot> tags, so the id table is empty.
 */
public final class ItemBottomBarTypeRadioButtonBinding extends RadioRowBindingBase {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public ItemBottomBarTypeRadioButtonBinding(Object bindingComponent, View root,
            AppCompatImageView icon, AppCompatRadioButton radioButton, View divider,
            AppCompatTextView label) {
        super(bindingComponent, root, icon, radioButton, divider, label);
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
