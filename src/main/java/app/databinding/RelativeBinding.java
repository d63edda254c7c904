/*
 * Abstract base that keeps one RelativeLayout in a final field, shared by OverlayBinding and
 * PanelBinding, and passes 0 to ViewDataBinding's constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeBinding extends ViewDataBinding {

    public final RelativeLayout relativeLayout;

    public RelativeBinding(Object bindingComponent, View root,
            RelativeLayout relativeLayout) {
        super(0, root, bindingComponent);
        this.relativeLayout = relativeLayout;
    }
}
