package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of dialog_sms_invite; it binds no variables and hands the six views to
 * {@link PhoneInviteBinding}: slot 1 closes, slot 2 sends, slot 5 shows the country code and slot 6
 * opens the code picker. Its views are found by their binding_<slot> tags, so the id table is
 * empty.
 */
public final class DialogSmsInviteBinding extends PhoneInviteBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public DialogSmsInviteBinding(Object bindingComponent, View root, AppCompatImageView imageView1,
            TextInputEditText inputField, TextInputLayout inputLayout,
            AppCompatImageView imageView2, View codePickerView, AppCompatTextView textView) {
        super(bindingComponent, root, imageView2, imageView1, textView, codePickerView, inputLayout,
                inputField);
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
