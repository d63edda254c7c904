package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_connection_progress; it binds no variables and holds the two texts passed in.
 * Its views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class DialogConnectionProgressBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final TextView textView1;
    public final TextView textView2;

    public DialogConnectionProgressBinding(Object bindingComponent, View root, TextView textView1,
            TextView textView2) {
        super(0, root, bindingComponent);
        this.textView1 = textView1;
        this.textView2 = textView2;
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
