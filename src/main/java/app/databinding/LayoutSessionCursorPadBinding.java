package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/** Binding of layout_session_cursor_pad: the touchpad cursor and its direction arrows. */
public final class LayoutSessionCursorPadBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.arrow_vertical_a, 1);
        sViewsWithIds.put(R.id.arrow_vertical_b, 2);
        sViewsWithIds.put(R.id.arrow_horizontal_a, 3);
        sViewsWithIds.put(R.id.arrow_horizontal_b, 4);
        sViewsWithIds.put(R.id.cursor, 5);
    }

    public final ImageView arrowVerticalA;
    public final ImageView arrowVerticalB;
    public final ImageView arrowHorizontalA;
    public final ImageView arrowHorizontalB;
    public final View cursor;

    public LayoutSessionCursorPadBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 6, null, sViewsWithIds));
    }

    private LayoutSessionCursorPadBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.arrowVerticalA = (ImageView) bindings[1];
        this.arrowVerticalB = (ImageView) bindings[2];
        this.arrowHorizontalA = (ImageView) bindings[3];
        this.arrowHorizontalB = (ImageView) bindings[4];
        this.cursor = (View) bindings[5];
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
