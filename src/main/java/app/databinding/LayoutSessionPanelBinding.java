package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_panel: the host's panel: its name, OS and state. */
public final class LayoutSessionPanelBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_container, 1);
        sViewsWithIds.put(R.id.split_view, 2);
        sViewsWithIds.put(R.id.full_view, 3);
        sViewsWithIds.put(R.id.fullscreen_button, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.status_icon, 6);
        sViewsWithIds.put(R.id.os_icon, 7);
        sViewsWithIds.put(R.id.host_name_view, 8);
    }

    public final LinearLayout contentContainer;
    public final View splitView;
    public final View fullView;
    public final TextView fullscreenButton;
    public final TextView titleText;
    public final ImageView statusIcon;
    public final ImageView osIcon;
    public final TextView hostNameView;

    public LayoutSessionPanelBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 9, null, sViewsWithIds));
    }

    private LayoutSessionPanelBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.contentContainer = (LinearLayout) bindings[1];
        this.splitView = (View) bindings[2];
        this.fullView = (View) bindings[3];
        this.fullscreenButton = (TextView) bindings[4];
        this.titleText = (TextView) bindings[5];
        this.statusIcon = (ImageView) bindings[6];
        this.osIcon = (ImageView) bindings[7];
        this.hostNameView = (TextView) bindings[8];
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
