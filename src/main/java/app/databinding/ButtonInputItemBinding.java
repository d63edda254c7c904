/*
 * Concrete binding over the TwoButtonInputBinding views: a positive and a negative button, a
 * TextInputEditText and a label. It holds no bound variables. The long dirtyFlags, guarded by
 * synchronized(this), is its whole state; invalidateAll sets it to 1 and executeBindings sets it
 * to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;

public final class ButtonInputItemBinding extends TwoButtonInputBinding {

    /**
     * View-id-to-slot table with slots 1 through 7, filled once in the static initializer.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297300, 1);
        viewsWithIds.put(2131296639, 2);
        viewsWithIds.put(2131296554, 3);
        viewsWithIds.put(2131297257, 4);
        viewsWithIds.put(2131297286, 5);
        viewsWithIds.put(2131296425, 6);
        viewsWithIds.put(2131296432, 7);
    }

    /**
     * Expects the four views already resolved and leaves dirtyFlags at 0 rather than invalidating.
     */
    public ButtonInputItemBinding(Object component, @NonNull View root, @NonNull AppCompatButton positiveButton, @NonNull AppCompatButton negativeButton, @NonNull TextInputEditText inputText,
                                  @NonNull AppCompatTextView labelText) {
        super(component, root, positiveButton, negativeButton, inputText, labelText);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so the rebind is scheduled without holding the
        // lock.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every id is reported as handled and the value is dropped.
        return true;
    }
}
