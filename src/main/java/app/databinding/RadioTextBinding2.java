/*
 * Abstract base storing a RadioButton and a title TextView as public final fields, assigned once
 * from the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RadioTextBinding2 extends ViewDataBinding {
    public static final int NO_FLAGS;
    @NonNull
    public final RadioButton radioButton;
    @NonNull
    public final TextView titleText;

    static {
        // Assigned here rather than at its declaration, so NO_FLAGS is not a compile-time
        // constant.
        NO_FLAGS = 0;
    }

    public RadioTextBinding2(Object component, @NonNull View root, @NonNull RadioButton radioButton, @NonNull TextView titleText) {
        super(0, root, component);
        this.radioButton = radioButton;
        this.titleText = titleText;
    }
}
