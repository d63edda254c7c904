package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout_session_frame: an empty session layer (the overlay, the edit layer, the toolbar). */
public final class LayoutSessionFrameBinding extends ViewDataBinding {

    public LayoutSessionFrameBinding(View root) {
        super(0, root, null);
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void executeBindings() {
    }

    public int getVisibility() {
        return getRoot().getVisibility();
    }
}
