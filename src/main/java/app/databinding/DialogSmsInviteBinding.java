package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of dialog_sms_invite; it binds no variables and holds the six views passed in. Its views
 * are found by their binding_<slot> tags, so the id table is empty.
 */
public final class DialogSmsInviteBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final AppCompatImageView imageView1;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;
    public final AppCompatImageView imageView2;
    public final View divider;
    public final AppCompatTextView textView;

    public DialogSmsInviteBinding(Object bindingComponent, View root, AppCompatImageView imageView1,
            TextInputEditText inputField, TextInputLayout inputLayout,
            AppCompatImageView imageView2, View divider, AppCompatTextView textView) {
        super(0, root, bindingComponent);
        this.imageView1 = imageView1;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.imageView2 = imageView2;
        this.divider = divider;
        this.textView = textView;
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        i();
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
