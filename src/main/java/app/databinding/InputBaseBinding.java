/*
 * Holds a text field, its TextInputLayout wrapper and two image buttons, and offers a static
 * inflate that builds the binding from a dialog layout.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputBaseBinding extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final androidx.appcompat.widget.AppCompatImageView closeButton;
    public final com.google.android.material.textfield.TextInputEditText inputField;
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    public final androidx.appcompat.widget.AppCompatImageView clearButton;
  /**
   * closeButton and clearButton share a type, so subclasses must keep this argument order.
   * Swapping them compiles but makes each field point at the other view.
   */
  public InputBaseBinding(Object _bindingComponent, View _root,AppCompatImageView closeButton, TextInputEditText inputField, TextInputLayout inputLayout, AppCompatImageView clearButton) {
    super(0, _root, _bindingComponent);
                this.closeButton = closeButton;
                this.inputField = inputField;
                this.inputLayout = inputLayout;
                this.clearButton = clearButton;
            }

    /** Inflates dialog_email_invite; the mapper builds this binding for it. */
    public static InputBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // No binding component is passed. The cast throws ClassCastException if the layout's
        // binding is not an InputBaseBinding.
        return (InputBaseBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                com.fennetra.viewer.R.layout.dialog_email_invite, parent, attachToParent, null);
    }
}
