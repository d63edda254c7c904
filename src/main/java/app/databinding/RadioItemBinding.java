package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class RadioItemBinding extends RadioTextBinding {
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        // Maps two view ids to slots 1 and 2.
        viewIds = new SparseIntArray();
        viewIds.put(2131297014, 1);
        viewIds.put(2131297220, 2);
    }

    public RadioItemBinding(final Object obj, View view, AppCompatRadioButton appCompatRadioButton, AppCompatTextView appCompatTextView) {
        super(obj, view, appCompatRadioButton, appCompatTextView);
    }

    @Override
    public final void f() {
        synchronized (this) {
            // The write happens under the monitor so that d() and a() on another thread see it.
            // i() is called after the lock is released.
            this.dirtyFlags = 1;
        }
        i();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean k(int i, Object obj) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
