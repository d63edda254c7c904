/*
 * Abstract base that holds a radio button and a text view as public final fields. The constructor
 * sets both once, with no null check.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RadioTextBinding extends ViewDataBinding {
    /**
     * Always 0. It is assigned in the static block and never changed.
     */
    public static final int DEFAULT_FLAGS;
    public final AppCompatRadioButton radioButton;
    public final AppCompatTextView textView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public RadioTextBinding(Object obj, View view, AppCompatRadioButton appCompatRadioButton, AppCompatTextView appCompatTextView) {
        // Passes 0 up to ViewDataBinding, since neither field is a nested binding.
        super(0, view, obj);
        // Arguments are stored in the order given: the radio button first, then the text view.
        this.radioButton = appCompatRadioButton;
        this.textView = appCompatTextView;
    }
}
