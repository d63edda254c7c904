package app.databinding;

import android.view.View;

import androidx.databinding.q_2;

/**
 * Binding of the share-files additional settings layout; it maps no views and binds no variables.
 */
public final class LayoutShareFilesAdditionalSettingsBinding extends q_2 {

    public long mDirtyFlags;

    public LayoutShareFilesAdditionalSettingsBinding(int localFieldCount, View root,
            Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
}
