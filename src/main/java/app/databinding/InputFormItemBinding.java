/*
 * Concrete binding for a form item with a text input, a TextInputLayout around it and four
 * AppCompatTextViews, all stored by InputLayoutBinding. It binds no variables, so its only work is
 * tracking one dirty flag. invalidateAll sets it to 1 and requests a rebind, executeBindings
 * clears it, and hasPendingBindings tests it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormItemBinding extends InputLayoutBinding {

    /**
     * Seven-entry view-id-to-slot table, slots 1 through 7, built when the class loads.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Read and written only inside synchronized(this) blocks in this class; 0 means nothing is
     * pending.
     */
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297300, 1);
        viewsWithIds.put(2131297239, 2);
        viewsWithIds.put(2131296638, 3);
        viewsWithIds.put(2131296553, 4);
        viewsWithIds.put(2131297270, 5);
        viewsWithIds.put(2131296425, 6);
        viewsWithIds.put(2131296432, 7);
    }

    /**
     * Hands all six views to the base unchanged; no invalidation happens here.
     */
    public InputFormItemBinding(Object component, @NonNull View root, @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText, @NonNull TextInputEditText inputText,
                                @NonNull TextInputLayout inputLayout, @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView footerText) {
        super(component, root, primaryText, secondaryText, inputText, inputLayout, captionText, footerText);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Runs outside the lock.
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id and ignores value, as there is nothing to bind.
        return true;
    }
}
