/*
 * Holds final references to the views of a credentials form, plus the ToolbarBinding of an
 * included layout. The views are a submit button, three text inputs each with its own
 * TextInputLayout, header and footer containers, a progress bar, a content layout and four text
 * views. The constructor only stores what it is given, so a concrete subclass such as
 * FormWithToolbarBinding decides which located view lands in which field and implements the rebind
 * methods.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CredentialsFormBinding extends ViewDataBinding {

    public final AppCompatButton submitButton;

    /**
     * The edit texts and their layouts arrive as separate arguments, so nothing here ties an input
     * to the layout around it; FormWithToolbarBinding reads each from its own slot of the mapped
     * view array.
     */
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText confirmInput;

    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout confirmLayout;

    public final RelativeLayout headerContainer;
    public final RelativeLayout footerContainer;
    /**
     * A binding for an included layout, not a view; FormWithToolbarBinding points its
     * mContainingBinding back at the outer binding and forwards its rebind calls to it.
     */
    public final ToolbarBinding toolbar;

    public final ProgressBar progressBar;

    public final LinearLayout contentLayout;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView messageText;
    public final TextView errorText;

    public CredentialsFormBinding(Object bindingComponent,
            View root,
            AppCompatButton submitButton,
            TextInputEditText emailInput,
            TextInputEditText passwordInput,
            TextInputEditText confirmInput,
            TextInputLayout emailLayout,
            TextInputLayout passwordLayout,
            TextInputLayout confirmLayout,
            RelativeLayout headerContainer,
            RelativeLayout footerContainer,
            ToolbarBinding toolbar,
            ProgressBar progressBar,
            LinearLayout contentLayout,
            TextView titleText,
            TextView subtitleText,
            TextView messageText,
            TextView errorText) {
        // Passes 1 as the first ViewDataBinding argument. The simple bindings in this package pass
        // 0, and SessionScreenBinding passes 10.
        super(1, root, bindingComponent);
        // Each field is final and assigned exactly once here; no argument is checked for null.
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.errorText = errorText;
    }
}
