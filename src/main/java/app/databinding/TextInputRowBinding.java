/*
 * Abstract base storing a row's label, hint, edit text, its TextInputLayout and a unit text as
 * public final fields; SearchRowBinding supplies the views and implements the rebind methods.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputRowBinding extends ViewDataBinding {

    /**
     * Used as the first ViewDataBinding constructor argument, 0 as in the other simple bases.
     */
    public static final int NO_VALUE = 0;

    public final TextView labelText;

    public final TextView hintText;

    public final TextInputEditText valueInput;

    public final TextInputLayout valueLayout;

    public final TextView unitText;

    public TextInputRowBinding(Object bindingComponent, View root, TextView labelText,
            TextView hintText, TextInputEditText valueInput,
            TextInputLayout valueLayout, TextView unitText) {
        super(NO_VALUE, root, bindingComponent);
        // Fields are assigned once, in parameter order, with no null checks.
        this.labelText = labelText;
        this.hintText = hintText;
        this.valueInput = valueInput;
        this.valueLayout = valueLayout;
        this.unitText = unitText;
    }
}
