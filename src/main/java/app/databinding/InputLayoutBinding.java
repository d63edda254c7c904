/*
 * Abstract base for an input form item that keeps six views as public final fields: primary,
 * secondary, caption and footer AppCompatTextViews, the TextInputEditText, and the TextInputLayout
 * that wraps it. Each field is assigned once in the constructor from the argument of the same
 * name.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputLayoutBinding extends ViewDataBinding {
    /**
     * Set to 0 in the static block, which makes it a run-time value rather than a compile-time
     * constant.
     */
    public static final int NO_FLAGS;
    @NonNull
    public final AppCompatTextView primaryText;
    @NonNull
    public final AppCompatTextView secondaryText;
    @NonNull
    public final TextInputEditText inputText;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final AppCompatTextView captionText;
    @NonNull
    public final AppCompatTextView footerText;

    static {
        NO_FLAGS = 0;
    }

    public InputLayoutBinding(Object component, @NonNull View root, @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText, @NonNull TextInputEditText inputText, @NonNull TextInputLayout inputLayout, @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView footerText) {
        // Must come first; the fields are assigned only after ViewDataBinding is set up.
        super(0, root, component);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.captionText = captionText;
        this.footerText = footerText;
    }
}
