package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a row with a switch and its title.
 */
public abstract class SwitchRowBindingBase extends ViewDataBinding {
    public final SwitchCompat switchView;
    public final AppCompatTextView titleView;

    public SwitchRowBindingBase(Object bindingComponent, View root, SwitchCompat switchView,
            AppCompatTextView titleView) {
        super(0, root, bindingComponent);
        this.switchView = switchView;
        this.titleView = titleView;
    }
}
