package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a binding that holds a single TextView.
 */
public abstract class SingleViewBinding extends ViewDataBinding {
    public final TextView textView;

    public SingleViewBinding(Object bindingComponent, View root, TextView textView) {
        super(0, root, bindingComponent);
        this.textView = textView;
    }
}
