package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the session's included navigation-buttons layout: three button layouts and the
 * root layout.
 */
public abstract class ReactionsBinding extends ViewDataBinding {
    public final RelativeLayout layout1;
    public final RelativeLayout layout2;
    public final RelativeLayout layout3;
    public final LinearLayoutCompat rootLayout;

    public ReactionsBinding(Object bindingComponent, View root, RelativeLayout layout1,
            RelativeLayout layout2, RelativeLayout layout3, LinearLayoutCompat rootLayout) {
        super(0, root, bindingComponent);
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.rootLayout = rootLayout;
    }
}
