package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_bottom_bar: the session's bottom bar. */
public final class LayoutSessionBottomBarBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottom_bar_view, 1);
    }

    public final View bottomBarView;

    public LayoutSessionBottomBarBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 2, null, sViewsWithIds));
    }

    private LayoutSessionBottomBarBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.bottomBarView = (View) bindings[1];
        setRootTag(root);
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void executeBindings() {
    }

    /** The bar's container, its root. */
    public ViewGroup getBottomBarContainer() {
        return (ViewGroup) getRoot();
    }

    public void setOnGenericMotionListener(View.OnGenericMotionListener listener) {
        getRoot().setOnGenericMotionListener(listener);
    }
}
