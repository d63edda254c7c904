/*
 * Holds two TextViews as public final fields. The constructor gives ViewDataBinding the root view,
 * the component object and a fixed 0, then stores the two views in argument order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBindingBase extends ViewDataBinding {
    public final TextView primaryText;
    public final TextView secondaryText;

    public TwoTextBindingBase(Object obj, View view, TextView primaryText, TextView secondaryText) {
        super(0, view, obj);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static final int sLayoutIndex = 0;
}
