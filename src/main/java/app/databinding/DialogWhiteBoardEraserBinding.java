package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_white_board_eraser; it keeps the width label and slider and binds no variables.
 */
public final class DialogWhiteBoardEraserBinding extends ViewDataBinding {

    /**
     * Starts at -1, with all bits set, and is replaced with 0x1 by the invalidateAll() call at the
     * end of the constructor.
     */
    public long mDirtyFlags = -1;

    public final TextView widthLabel;
    public final SeekBar widthSlider;

    public DialogWhiteBoardEraserBinding(View root) {
        super(0, root, null);
        Object[] bindings = ViewDataBinding.mapBindings(root, 3, null, null);
        widthLabel = (TextView) bindings[1];
        widthSlider = (SeekBar) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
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
