/*
 * Abstract base holding a title and a value text view as public final fields; it binds nothing
 * itself.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SummaryBinding extends ViewDataBinding {

    public static final int NO_VALUE = 0;

    public final TextView titleText;

    public final TextView valueText;

    public SummaryBinding(Object bindingComponent, View root,
            TextView titleText, TextView valueText) {
        // NO_VALUE, which is 0, is the first ViewDataBinding argument.
        super(NO_VALUE, root, bindingComponent);
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
