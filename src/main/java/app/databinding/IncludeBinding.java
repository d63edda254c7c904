package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class IncludeBinding extends ViewDataBinding {

    // either an included binding or the root layout, depending on the constructor used
    public final Object includedBinding;

    /**
     * Takes an included binding and passes 1 to super; the LinearLayout overload below passes 0.
     */
    public IncludeBinding(Object bindingComponent, View root, ViewDataBinding included) {
        super(1, root, bindingComponent);
        this.includedBinding = included;
    }

    public IncludeBinding(Object bindingComponent, View root, LinearLayout includes) {
        super(0, root, bindingComponent);
        this.includedBinding = includes;
    }
}
