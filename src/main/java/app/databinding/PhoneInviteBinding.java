package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding of the SMS invite sheet (dialog_sms_invite): close and send icons, the country code
 * with the view that opens the code picker, and the phone number field in its layout.
 */
public abstract class PhoneInviteBinding extends ViewDataBinding {
    public final AppCompatImageView closeButton;
    public final AppCompatImageView submitButton;
    public final AppCompatTextView countryCode;
    public final View countryCodeButton;
    public final TextInputLayout inputLayout;
    public final TextInputEditText numberField;

    public PhoneInviteBinding(Object bindingComponent, View root, AppCompatImageView closeButton,
            AppCompatImageView submitButton, AppCompatTextView countryCode, View countryCodeButton,
            TextInputLayout inputLayout, TextInputEditText numberField) {
        super(0, root, bindingComponent);
        this.closeButton = closeButton;
        this.submitButton = submitButton;
        this.countryCode = countryCode;
        this.countryCodeButton = countryCodeButton;
        this.inputLayout = inputLayout;
        this.numberField = numberField;
    }

    public static PhoneInviteBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        return (PhoneInviteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_sms_invite, parent,
                attachToParent, null);
    }
}
