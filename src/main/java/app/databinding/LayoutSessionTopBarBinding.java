package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_top_bar: the session's top bar. */
public final class LayoutSessionTopBarBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_decrease_size, 1);
        sViewsWithIds.put(R.id.btn_increase_size, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
        sViewsWithIds.put(R.id.btn_monitor, 4);
        sViewsWithIds.put(R.id.btn_disconnect, 5);
        sViewsWithIds.put(R.id.btn_more, 6);
    }

    public final TextView btnDecreaseSize;
    public final TextView btnIncreaseSize;
    public final TextView btnClose;
    public final TextView btnMonitor;
    public final TextView btnDisconnect;
    public final TextView btnMore;

    public LayoutSessionTopBarBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 7, null, sViewsWithIds));
    }

    private LayoutSessionTopBarBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.btnDecreaseSize = (TextView) bindings[1];
        this.btnIncreaseSize = (TextView) bindings[2];
        this.btnClose = (TextView) bindings[3];
        this.btnMonitor = (TextView) bindings[4];
        this.btnDisconnect = (TextView) bindings[5];
        this.btnMore = (TextView) bindings[6];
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
