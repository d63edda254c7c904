/*
 * Abstract base for a dialog-style input with a positive and a negative AppCompatButton, a
 * TextInputEditText and a label AppCompatTextView, all kept as public final fields. Subclasses
 * pass the views in, and the constructor stores each one once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

public abstract class TwoButtonInputBinding extends ViewDataBinding {
    /**
     * Assigned in the static block, so it is not a compile-time constant.
     */
    public static final int NO_FLAGS;
    @NonNull
    public final AppCompatButton positiveButton;
    @NonNull
    public final AppCompatButton negativeButton;
    @NonNull
    public final TextInputEditText inputText;
    @NonNull
    public final AppCompatTextView labelText;

    static {
        NO_FLAGS = 0;
    }

    public TwoButtonInputBinding(Object component, @NonNull View root, @NonNull AppCompatButton positiveButton, @NonNull AppCompatButton negativeButton, @NonNull TextInputEditText inputText, @NonNull AppCompatTextView labelText) {
        // The super call must precede the field assignments.
        super(0, root, component);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.inputText = inputText;
        this.labelText = labelText;
    }
}
