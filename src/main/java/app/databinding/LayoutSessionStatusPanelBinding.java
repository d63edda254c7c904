package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_status_panel: the connection state: icon, progress and retry. */
public final class LayoutSessionStatusPanelBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.retry_view, 1);
        sViewsWithIds.put(R.id.progress_view, 2);
        sViewsWithIds.put(R.id.icon_view, 3);
    }

    public final TextView retryView;
    public final ProgressBar progressView;
    public final ImageView iconView;

    public LayoutSessionStatusPanelBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 4, null, sViewsWithIds));
    }

    private LayoutSessionStatusPanelBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.retryView = (TextView) bindings[1];
        this.progressView = (ProgressBar) bindings[2];
        this.iconView = (ImageView) bindings[3];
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
