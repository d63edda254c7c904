package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.q_2;

/**
 * Base binding of the included toolbar layout; it holds the toolbar alone.
 */
public abstract class ToolbarBinding extends q_2 {
    public final Toolbar toolbar;

    public ToolbarBinding(Object bindingComponent, View root, Toolbar toolbar) {
        super(0, root, bindingComponent);
        this.toolbar = toolbar;
    }
}
