package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_menu: the session's menu panel. */
public final class LayoutSessionMenuBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.menu_panel, 1);
    }

    public final LinearLayout menuPanel;

    public LayoutSessionMenuBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 2, null, sViewsWithIds));
    }

    private LayoutSessionMenuBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.menuPanel = (LinearLayout) bindings[1];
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
