package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the two-step sign-in screen: the included toolbar, the code field, the verify and
 * resend buttons, a progress bar, the show/hide toggle of the code and the option and help texts.
 */
public abstract class TwoStepAuthBinding extends ViewDataBinding {
    public final AppCompatButton btnResend;
    public final AppCompatButton btnVerify;
    public final AppCompatEditText edtEnterCode;
    public final ToolbarBinding layoutToolbar;
    public final ProgressBar progressBar;
    public final AppCompatTextView txtAuthenticatorInfo;
    public final AppCompatTextView txtHelp;
    public final AppCompatTextView txtMessage;
    public final AppCompatTextView txtOtherOption;
    public final AppCompatTextView txtResend2fa;
    public final AppCompatTextView txtSmsOption;
    public final AppCompatTextView txtSupport;
    public final View viewDivider;
    public final AppCompatImageView imgToggleCode;
    public final AppCompatTextView txtCodeLabel;
    public final AppCompatTextView txtCodeHint;
    /** The code watcher's name for the verify button, shown once a code is typed. */
    public final AppCompatButton submitLayout;
    /** The editor-action listener's name for the verify button. */
    public final AppCompatButton verifyButton;

    public TwoStepAuthBinding(Object bindingComponent, View root, AppCompatButton btnResend,
            AppCompatButton btnVerify, AppCompatEditText edtEnterCode, ToolbarBinding layoutToolbar,
            ProgressBar progressBar, AppCompatTextView txtAuthenticatorInfo,
            AppCompatTextView txtHelp, AppCompatTextView txtMessage,
            AppCompatTextView txtOtherOption, AppCompatTextView txtResend2fa,
            AppCompatTextView txtSmsOption, AppCompatTextView txtSupport, View viewDivider,
            AppCompatImageView imgToggleCode, AppCompatTextView txtCodeLabel,
            AppCompatTextView txtCodeHint) {
        // 1 for the one included binding, the toolbar.
        super(1, root, bindingComponent);
        this.btnResend = btnResend;
        this.btnVerify = btnVerify;
        this.edtEnterCode = edtEnterCode;
        this.layoutToolbar = layoutToolbar;
        this.progressBar = progressBar;
        this.txtAuthenticatorInfo = txtAuthenticatorInfo;
        this.txtHelp = txtHelp;
        this.txtMessage = txtMessage;
        this.txtOtherOption = txtOtherOption;
        this.txtResend2fa = txtResend2fa;
        this.txtSmsOption = txtSmsOption;
        this.txtSupport = txtSupport;
        this.viewDivider = viewDivider;
        this.imgToggleCode = imgToggleCode;
        this.txtCodeLabel = txtCodeLabel;
        this.txtCodeHint = txtCodeHint;
        this.submitLayout = btnVerify;
        this.verifyButton = btnVerify;
    }
}
