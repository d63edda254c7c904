package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the settings profile row: three labels, first to third in layout order. It binds no
 * variables.
 */
public final class ItemSettingsProfileBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = null;

    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;
    public long mDirtyFlags;

    /**
     * Takes the labels last to first.
     */
    public ItemSettingsProfileBinding(Object bindingComponent, View root, TextView tertiaryText,
            TextView secondaryText, TextView primaryText) {
        super(0, root, bindingComponent);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
