/*
 * Exposes a form layout's six views, including two text inputs, as public final fields assigned
 * once in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class FormBindingBase extends ViewDataBinding {
    public final AppCompatTextView label;
    public final AppCompatEditText nameInput;
    public final AppCompatEditText emailInput;
    public final AppCompatImageView toggleIcon;
    public final AppCompatTextView helpText;
    public final AppCompatTextView errorText;

    /**
     * The two AppCompatEditText arguments arrive in name-then-email order, and the three text
     * views go to label, helpText and errorText by position, so call sites must keep that order.
     */
    public FormBindingBase(Object obj, View view, AppCompatTextView appCompatTextView, AppCompatEditText nameInput, AppCompatEditText emailInput, AppCompatImageView imageView, AppCompatTextView helpText, AppCompatTextView errorText) {
        super(0, view, obj);
        this.label = appCompatTextView;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.toggleIcon = imageView;
        this.helpText = helpText;
        this.errorText = errorText;
    }

    public static final int sLayoutIndex = 0;
}
