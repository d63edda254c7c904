package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Binding of the session loader layout; the views come in as arguments.
 */
public final class LayoutSessionLoaderBinding extends OptionsMenuBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public LayoutSessionLoaderBinding(Object bindingComponent, View root, AppCompatButton button,
            AppCompatImageView imageView1, AppCompatImageView imageView2,
            AppCompatImageView imageView3, ProgressBar progressBar, AppCompatTextView textView1,
            AppCompatTextView textView2) {
        super(bindingComponent, root, button, imageView1, imageView2, imageView3, progressBar,
                textView1, textView2);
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
