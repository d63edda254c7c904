package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_shortcut_bar: the session's shortcut bar. */
public final class LayoutSessionShortcutBarBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_keyboard, 1);
        sViewsWithIds.put(R.id.btn_special_keys, 2);
        sViewsWithIds.put(R.id.btn_zoom, 3);
        sViewsWithIds.put(R.id.btn_function_keys, 4);
        sViewsWithIds.put(R.id.btn_windows_key, 5);
        sViewsWithIds.put(R.id.btn_ctrl_alt_del, 6);
        sViewsWithIds.put(R.id.btn_shortcut_menu, 7);
    }

    public final TextView btnKeyboard;
    public final TextView btnSpecialKeys;
    public final ImageView btnZoom;
    public final TextView btnFunctionKeys;
    public final TextView btnWindowsKey;
    public final TextView btnCtrlAltDel;
    public final TextView btnShortcutMenu;

    public LayoutSessionShortcutBarBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 8, null, sViewsWithIds));
    }

    private LayoutSessionShortcutBarBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.btnKeyboard = (TextView) bindings[1];
        this.btnSpecialKeys = (TextView) bindings[2];
        this.btnZoom = (ImageView) bindings[3];
        this.btnFunctionKeys = (TextView) bindings[4];
        this.btnWindowsKey = (TextView) bindings[5];
        this.btnCtrlAltDel = (TextView) bindings[6];
        this.btnShortcutMenu = (TextView) bindings[7];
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
