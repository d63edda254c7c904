/*
 * Binds a text block by mapping the view tree once into five slots and passing an icon and three
 * text views to TextTripleBindingBase. The private constructor clears the root's plain tag, links
 * the root with setRootTag() and calls invalidateAll(), so the binding starts with a pending
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public final class TextBlockBinding extends TextTripleBindingBase  {

    /**
     * Starts with every bit set; the constructor's call to invalidateAll() replaces that with 1.
     */
    public long dirtyFlags = -1L;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public TextBlockBinding(final View root) {
        this(root, bindingsOf(root));
    }

    // Takes the views that the public constructor mapped once.
    private TextBlockBinding(final View root, final Object[] bindings) {
        // The icon comes from slot 4, and the texts come from slots 1, 3 and 2 as primary,
        // secondary and tertiary; slot 0 is the root RelativeLayout.
        super(null, root, (AppCompatImageView) bindings[4],(AppCompatTextView) bindings[1],(AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[2]);
        RelativeLayout mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    private static Object[] bindingsOf(final View view) {
        return ViewDataBinding.mapBindings(view, 5, null, sViewsWithIds);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131297251, 1);
        sViewsWithIds.put(2131297296, 2);
        sViewsWithIds.put(2131297278, 3);
        sViewsWithIds.put(2131296661, 4);
    }
}
