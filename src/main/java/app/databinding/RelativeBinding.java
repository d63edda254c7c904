package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.q_2;

/**
 * Base for OverlayBinding and PanelBinding, which add only their slot tables and flag handling.
 */
public abstract class RelativeBinding extends q_2 {

    public final RelativeLayout relativeLayout;

    public RelativeBinding(Object bindingComponent, View root,
            RelativeLayout relativeLayout) {
        super(0, root, bindingComponent);
        this.relativeLayout = relativeLayout;
    }
}
