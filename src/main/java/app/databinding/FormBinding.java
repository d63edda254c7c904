/*
 * Binds a form layout by mapping its view tree into eight slots once and passing typed slots to
 * FormBindingBase. The private constructor then clears the root's tag, links the root with
 * setRootTag() and calls invalidateAll(), so the binding starts with a pending rebind. dirtyFlags
 * holds that pending state under the object's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public final class FormBinding extends FormBindingBase {

    public long dirtyFlags;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public FormBinding(View view) {
        this(view, bindingsOf(view));
    }

    // Takes the views that the public constructor mapped once.
    private FormBinding(View view, Object[] bindings) {
        // Slot order differs from field order: label comes from slot 6, nameInput from 4,
        // emailInput from 3, toggleIcon from 7, helpText from 5 and errorText from 2. Each cast
        // throws ClassCastException if the mapped view has another type.
        super(null, view, (AppCompatTextView) bindings[6], (AppCompatEditText) bindings[4],(AppCompatEditText) bindings[3], (AppCompatImageView) bindings[7],(AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2]);
        dirtyFlags = -1L;
        ScrollView mboundView1 = (ScrollView) bindings[1];
        RelativeLayout mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag() links this binding to the root view.
        mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private static Object[] bindingsOf(View view) {
        return ViewDataBinding.mapBindings(view, 8, null, sViewsWithIds);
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
        sViewsWithIds.put(2131297074, 1);
        sViewsWithIds.put(2131297251, 2);
        sViewsWithIds.put(2131296563, 3);
        sViewsWithIds.put(2131296558, 4);
        sViewsWithIds.put(2131297234, 5);
        sViewsWithIds.put(2131296427, 6);
        sViewsWithIds.put(2131296661, 7);
    }
}
