package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings that hold no view fields; it forwards its three arguments unchanged.
 */
public abstract class ToolbarBaseBinding extends ViewDataBinding {

    public ToolbarBaseBinding(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }
}
