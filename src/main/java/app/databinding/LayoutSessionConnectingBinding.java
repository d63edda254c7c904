package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_connecting: the buttons shown while the session connects. */
public final class LayoutSessionConnectingBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_connecting_retry, 1);
        sViewsWithIds.put(R.id.btn_connecting_cancel, 2);
    }

    public final TextView btnConnectingRetry;
    public final TextView btnConnectingCancel;

    public LayoutSessionConnectingBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 3, null, sViewsWithIds));
    }

    private LayoutSessionConnectingBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.btnConnectingRetry = (TextView) bindings[1];
        this.btnConnectingCancel = (TextView) bindings[2];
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
