package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/**
 * Binding of fragment_white_board for WhiteBoardFragment: the tool bar (whiteboardContainer) with
 * its buttons and the overlay panel shown while the bar is folded away. The bar and the overlay are
 * found by their binding_1 and binding_2 tags, the buttons by their ids; compact (portrait or
 * multi-window) hides the tool labels.
 */
public final class WhiteBoardBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close_whiteboard, 3);
        sViewsWithIds.put(R.id.iv_enter_fullscreen, 4);
        sViewsWithIds.put(R.id.iv_three_dots_whiteboard, 5);
        sViewsWithIds.put(R.id.tv_cursor_whiteboard, 6);
        sViewsWithIds.put(R.id.tv_pen_whiteboard, 7);
        sViewsWithIds.put(R.id.tv_eraser_whiteboard, 8);
        sViewsWithIds.put(R.id.tv_capture_whiteboard, 9);
        sViewsWithIds.put(R.id.tv_clear_whiteboard, 10);
        sViewsWithIds.put(R.id.tv_hide_whiteboard, 11);
    }

    public long mDirtyFlags;
    public boolean mCompact;

    public final LinearLayout whiteboardContainer;
    /** The tool bar under the name WhiteBoardLayoutTask reads (the same view as whiteboardContainer). */
    public final LinearLayout toolbarContainer;
    public final RelativeLayout overlayPanel;
    /** TouchListener's names: the tool bar dragged sideways, and the panel shown in its place on a tap. */
    public final LinearLayout slider;
    public final RelativeLayout sliderOverlay;
    /** TaskRunner's name for the same panel, placed at the right edge and hidden once the tab is up. */
    public final RelativeLayout sidePanel;
    public final ImageView ivCloseWhiteboard;
    public final ImageView ivEnterFullscreen;
    public final ImageView ivThreeDotsWhiteboard;
    public final TextView tvCursorWhiteboard;
    public final TextView tvPenWhiteboard;
    public final TextView tvEraserWhiteboard;
    public final TextView tvCaptureWhiteboard;
    public final TextView tvClearWhiteboard;
    public final TextView tvHideWhiteboard;

    public WhiteBoardBinding(Object bindingComponent, View root, Object[] bindings) {
        super(0, root, bindingComponent);
        this.whiteboardContainer = (LinearLayout) bindings[1];
        this.toolbarContainer = this.whiteboardContainer;
        this.overlayPanel = (RelativeLayout) bindings[2];
        this.slider = this.whiteboardContainer;
        this.sliderOverlay = this.overlayPanel;
        this.sidePanel = this.overlayPanel;
        this.ivCloseWhiteboard = (ImageView) bindings[3];
        this.ivEnterFullscreen = (ImageView) bindings[4];
        this.ivThreeDotsWhiteboard = (ImageView) bindings[5];
        this.tvCursorWhiteboard = (TextView) bindings[6];
        this.tvPenWhiteboard = (TextView) bindings[7];
        this.tvEraserWhiteboard = (TextView) bindings[8];
        this.tvCaptureWhiteboard = (TextView) bindings[9];
        this.tvClearWhiteboard = (TextView) bindings[10];
        this.tvHideWhiteboard = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    public static WhiteBoardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_white_board, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new WhiteBoardBinding(null, root, ViewDataBinding.mapBindings(root, 12, null, sViewsWithIds));
    }

    public void setCompact(boolean compact) {
        mCompact = compact;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /** Compact hides the text of the labelled tools, keeping their icons. */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        TextView[] labelled = {tvPenWhiteboard, tvEraserWhiteboard, tvCaptureWhiteboard,
                tvClearWhiteboard, tvHideWhiteboard};
        for (TextView view : labelled) {
            if (view != null) {
                view.setTextScaleX(mCompact ? 0f : 1f);
            }
        }
    }
}
