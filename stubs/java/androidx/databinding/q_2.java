/*
 * Stand-in for the data-binding runtime: q_2 is the obfuscated name under which half of the
 * project's bindings extend ViewDataBinding. It adds nothing but the statics, so Kotlin callers
 * can reach them through this name.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class q_2 extends ViewDataBinding {

    protected q_2(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }

    public static ViewDataBinding e(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.e(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    public static Object[] h(View root, int numBindings, IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        return ViewDataBinding.h(root, numBindings, includes, viewsWithIds);
    }
}
