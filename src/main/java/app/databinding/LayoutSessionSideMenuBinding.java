package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_side_menu: the session's side menu. */
public final class LayoutSessionSideMenuBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_menu_top, 1);
        sViewsWithIds.put(R.id.btn_menu_center, 2);
        sViewsWithIds.put(R.id.btn_menu_bottom, 3);
    }

    public final TextView btnMenuTop;
    public final TextView btnMenuCenter;
    public final TextView btnMenuBottom;

    public LayoutSessionSideMenuBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 4, null, sViewsWithIds));
    }

    private LayoutSessionSideMenuBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.btnMenuTop = (TextView) bindings[1];
        this.btnMenuCenter = (TextView) bindings[2];
        this.btnMenuBottom = (TextView) bindings[3];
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
