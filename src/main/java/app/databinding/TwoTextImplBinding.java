package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This binding has no variables. Only bit 0x1, set by f() and cleared by a(), marks pending work.
 */
public final class TwoTextImplBinding extends TwoTextBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Three ids fill slots 1 to 3, one more than the two text views this binding keeps.
        sViewsWithIds.put(2131296876, 1);
        sViewsWithIds.put(2131297258, 2);
        sViewsWithIds.put(2131297297, 3);
    }

    public long mDirtyFlags;

    public TwoTextImplBinding(Object bindingComponent, View root, AppCompatTextView firstText,
                              AppCompatTextView secondText) {
        super(bindingComponent, root, firstText, secondText);
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x1;
        }
        i();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

}
