/*
 * Forwards its four views unchanged to InputBaseBinding and keeps a single dirty flag.
 * invalidateAll sets the flag and requests a rebind, hasPendingBindings reports whether it is set,
 * and executeBindings clears it without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding extends InputBaseBinding  {

    /**
     * Maps four view ids to slots 1 to 4. Nothing in this class reads the table, because the views
     * arrive ready-made through the constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296668, 1);
        sViewsWithIds.put(2131296438, 2);
        sViewsWithIds.put(2131296565, 3);
        sViewsWithIds.put(2131296550, 4);
    }

    public InputFieldBinding(Object bindingComponent, View root, AppCompatImageView closeButton, TextInputEditText inputField,
            TextInputLayout inputLayout, AppCompatImageView clearButton) {
        super(bindingComponent, root, closeButton, inputField, inputLayout, clearButton);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts at zero and the constructor never invalidates, so hasPendingBindings returns false
     * until invalidateAll is first called.
     */
    public long mDirtyFlags;
}
