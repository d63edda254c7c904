package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_connecting_panel: the reconnecting panel. */
public final class LayoutSessionConnectingPanelBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.connecting_container, 1);
    }

    public final LinearLayout connectingContainer;

    public LayoutSessionConnectingPanelBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 2, null, sViewsWithIds));
    }

    private LayoutSessionConnectingPanelBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.connectingContainer = (LinearLayout) bindings[1];
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void executeBindings() {
    }
}
