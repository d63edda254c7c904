package app.dialog;

import android.view.View;

import app.databinding.InputFormBinding;

import com.fennetra.viewer.utils.ViewerUtils;

// Click listener for the auth dialog's buttons.
//   action 0  -> submits the key or the credentials, depending on whether the third input is enabled
//   otherwise -> hides the keyboard, dismisses the dialog and notifies the callback
public final class ButtonClickListener implements View.OnClickListener {

	public final int action;

	public final AuthDialog fragment;

	public ButtonClickListener(AuthDialog fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AuthDialog f = fragment;
		switch (action) {
			case 0: {
				// The enabled state of thirdInput decides which submit runs; binding must be an
				// InputFormBinding.
				if (((InputFormBinding) f.binding).thirdInput.isEnabled()) {
					f.submitAuthKey();
				} else {
					f.submitUserCredentials();
				}
				break;
			}
			default: {
				// The keyboard is hidden before dismiss, and onCancel runs last; callback must
				// implement HostActionCallback or the cast throws ClassCastException.
				ViewerUtils.hideKeyboard(f.getContext(), ((InputFormBinding) f.binding).thirdInput);
				f.dismiss();
				((HostActionCallback) f.callback).onCancel();
				break;
			}
		}
	}
}
