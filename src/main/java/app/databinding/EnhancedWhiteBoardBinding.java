package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_white_board_tab; it binds no variables and holds the fifteen views passed in.
 * Its views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class EnhancedWhiteBoardBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final ImageView imageView;
    public final ImageView ivWbTabClose;
    public final ImageView ivWbTabColor;
    public final ImageView ivWbTabCursor;
    public final ImageView ivWbTabEnterFullscreen;
    public final ImageView ivWbTabMoreOptions;
    public final LinearLayout layoutWbTabColor;
    public final LinearLayout layoutWbTabEraser;
    public final LinearLayout layoutWbTabHighlighter;
    public final LinearLayout layoutWbTabOpacity;
    public final LinearLayout layoutWbTabPen;
    public final LinearLayout layoutWbTabShape;
    public final LinearLayout layoutWbTabText;
    public final LinearLayout wbCanvas;
    /** The draggable tool bar under the name WhiteBoardLayoutTask reads (the same view as wbCanvas). */
    public final LinearLayout toolbarContainer;
    public final RelativeLayout wbPanel;
    /** TouchListener's names: the tool bar dragged sideways, and the panel shown in its place on a tap. */
    public final LinearLayout slider;
    public final RelativeLayout sliderOverlay;
    /** TaskRunner's name for the same panel, placed at the right edge and hidden once the tab is up. */
    public final RelativeLayout sidePanel;

    public EnhancedWhiteBoardBinding(Object bindingComponent, View root, ImageView imageView,
            ImageView ivWbTabClose, ImageView ivWbTabColor, ImageView ivWbTabCursor,
            ImageView ivWbTabEnterFullscreen, ImageView ivWbTabMoreOptions,
            LinearLayout layoutWbTabColor, LinearLayout layoutWbTabEraser,
            LinearLayout layoutWbTabHighlighter, LinearLayout layoutWbTabOpacity,
            LinearLayout layoutWbTabPen, LinearLayout layoutWbTabShape,
            LinearLayout layoutWbTabText, LinearLayout wbCanvas, RelativeLayout wbPanel) {
        super(0, root, bindingComponent);
        this.imageView = imageView;
        this.ivWbTabClose = ivWbTabClose;
        this.ivWbTabColor = ivWbTabColor;
        this.ivWbTabCursor = ivWbTabCursor;
        this.ivWbTabEnterFullscreen = ivWbTabEnterFullscreen;
        this.ivWbTabMoreOptions = ivWbTabMoreOptions;
        this.layoutWbTabColor = layoutWbTabColor;
        this.layoutWbTabEraser = layoutWbTabEraser;
        this.layoutWbTabHighlighter = layoutWbTabHighlighter;
        this.layoutWbTabOpacity = layoutWbTabOpacity;
        this.layoutWbTabPen = layoutWbTabPen;
        this.layoutWbTabShape = layoutWbTabShape;
        this.layoutWbTabText = layoutWbTabText;
        this.wbCanvas = wbCanvas;
        this.toolbarContainer = wbCanvas;
        this.wbPanel = wbPanel;
        this.slider = wbCanvas;
        this.sliderOverlay = wbPanel;
        this.sidePanel = wbPanel;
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
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
