/*
 * Builds the rename dialog and validates the typed name in submit, the single path by which a name
 * reaches the listener. onCreate reads the initial value and mode flags from the arguments.
 * onCreateDialog inflates the layout and wires two text views to ActionClickListener2, whose
 * action 0 calls submit. Host renames check length, duplicates in BrokerSocketListener.hostList,
 * allowed characters and network state. File renames reject empty, unchanged, reserved-character
 * and dot-only names. Each failure sets an error on valueLayout and leaves the dialog open.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.Toast;


import app.base.BaseFragment;
import app.broker.BrokerSocketListener;
import app.databinding.TextInputRowBinding;

import com.fennetra.viewer.R;
import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.utils.AppFlags;
import com.fennetra.viewer.utils.AppUtils;
import com.fennetra.viewer.utils.ViewerUtils;

import ui.recording.TextChangeWatcher;

import java.util.regex.Pattern;

public class FileNameDialogFragment extends BaseFragment {
	public AlertDialog dialog;
	public TextInputRowBinding binding;
	/**
	 * Set by the host and cleared in onDetach, so submit checks it for null before use.
	 */
	public NameSubmitListener listener;
	public String initialValue;
	public boolean isDirectory;
	/**
	 * Switches both submit and the layout between host-rename rules and file or folder rules.
	 */
	public boolean isHostRename;
	/**
	 * When true, a host name that fails AppFlags.pattern can still be accepted.
	 */
	public boolean isUnicodeSupported;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.initialValue = getArguments().getString("edtValue");
			this.isDirectory = getArguments().getBoolean("isDir");
			this.isHostRename = getArguments().getBoolean("isHostMachineRename");
			this.isUnicodeSupported = getArguments().getBoolean("isUnicodeSupport");
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		this.listener = null;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without an activity nothing is built, and the current dialog field, possibly null, is
		// returned.
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2131886406);
			int resId = R.layout.dialog_rename;
			LayoutInflater inflater = LayoutInflater.from(getContext());
			this.binding = (TextInputRowBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, resId, null, false, null);
			builder.setView(this.binding.getRoot());
			this.binding.valueInput.addTextChangedListener(new TextChangeWatcher(this.binding.valueLayout, 1));
			if (!this.isHostRename) {
				this.binding.unitText.setText(getString(2131821159));
			} else {
				// Host names are capped at 50 typed characters; submit separately caps their
				// measured length.
				InputFilter[] filterArr = new InputFilter[1];
				filterArr[0] = new InputFilter.LengthFilter(50);
				this.binding.valueInput.setFilters(filterArr);
				this.binding.unitText.setText(getString(2131821160));
				this.binding.valueLayout.setHint(getString(2131821161));
			}
			this.binding.hintText.setText(getString(2131821159));
			this.binding.labelText.setText(getString(2131820846));
			this.dialog = builder.create();
			if (dialog.getWindow() != null)
				dialog.getWindow().setSoftInputMode(4);
			// hintText acts as the submit button and labelText as the cancel button, following
			// ActionClickListener2's action codes.
			this.binding.hintText.setOnClickListener(new ActionClickListener2(this, 0));
			this.binding.labelText.setOnClickListener(new ActionClickListener2(this, 1));
			this.dialog.setOnShowListener(new ShowListener(this, 1));
		}
		return this.dialog;
	}

	// Validates the entered name and hands it to the listener, or shows an error on the input.
	public final void submit() {
		// The value is trimmed, so whitespace-only input counts as empty and surrounding spaces
		// never reach the listener.
		String newValue = this.binding.valueInput.getText().toString().trim();
		if (this.isHostRename) {
			if (newValue.length() <= 0) {
				this.binding.valueLayout.setError(getString(2131820734));
			} else if (this.initialValue == null || !this.initialValue.equals(newValue)) {
				// The duplicate check ignores case: renaming to "Office" fails if "office" already
				// exists in hostList.
				for (int i = 0; i < BrokerSocketListener.hostList.size(); i++) {
					if (((HostDetail) BrokerSocketListener.hostList.get(i)).getHostName().equalsIgnoreCase(newValue)) {
						this.binding.valueLayout.setError(getString(2131820865));
						return;
					}
				}
				if (!AppFlags.pattern.matcher(newValue).matches() && !this.isUnicodeSupported) {
					this.binding.valueLayout.setError(getString(2131820867));
				} else if (!AppUtils.hasUnknownChars(newValue) && !newValue.contains("|") && !newValue.contains(":")) {
					if (getActivity() != null && !ViewerUtils.isNetworkConnected(getActivity())) {
						Toast.makeText(getActivity(), 2131821521, 0).show();
					} else {
						int maxLength = 50;
						int strLength;
						try {
							// Names made only of ASCII letters, digits, underscore, space,
							// apostrophe and hyphen are measured in characters; any other name is
							// measured in UTF-8 bytes, so "café" measures 5.
							if (Pattern.compile("^[a-zA-Z0-9_ '-]+$").matcher(newValue).find()) {
								strLength = newValue.trim().length();
							} else {
								strLength = newValue.trim().getBytes("UTF-8").length;
							}
						} catch (Exception e) {
							strLength = -1;
							e.printStackTrace();
						}
						// For example, 20 CJK characters pass the 50-character input filter but
						// measure 60 bytes, so the error is shown and the dialog stays open.
						if (strLength <= maxLength) {
							if (this.listener != null)
								this.listener.onNameSubmitted(newValue);
							dismiss();
						} else {
							this.binding.valueLayout.setError(getString(2131820735));
						}
						return;
					}
				} else {
					this.binding.valueLayout.setError(getString(2131820866));
				}
			} else {
				this.binding.valueLayout.setError(getString(2131820757));
			}
		} else if (newValue.isEmpty()) {
			// File names and folder names get different empty-name error messages.
			this.binding.valueLayout.setError(getString(this.isDirectory ? 2131820729 : 2131820727));
		} else if (this.initialValue != null && this.initialValue.equals(newValue)) {
			this.binding.valueLayout.setError(getString(2131820757));
		} else if (!newValue.contains(">") && !newValue.contains("\"") && !newValue.contains("<") && !newValue.contains("/") && !newValue.contains("?") && !newValue.contains("|") && !newValue.contains(":") && !newValue.contains("*") && !newValue.contains("\\")) {
			if (newValue.length() == 1 && newValue.equals(".")) {
				this.binding.valueLayout.setError(getString(2131820739));
				return;
			}
			// true while the name consists of dots only
			boolean z = true;
			// Catches names like ".." or "..." that got past the single-dot check; "a." still
			// passes.
			for (int i2 = 0; i2 < newValue.length(); i2++) {
				if (!String.valueOf(newValue.charAt(i2)).equals(".")) {
					z = false;
					break;
				}
			}
			if (!z) {
				// The keyboard is hidden only when a listener received the name; dismiss runs
				// either way.
				if (this.listener != null) {
					this.listener.onNameSubmitted(newValue);
					ViewerUtils.hideKeyboard(getActivity(), this.binding.valueInput);
				}
				dismiss();
				return;
			}
			this.binding.valueLayout.setError(getString(2131820739));
		} else {
			this.binding.valueLayout.setError(getString(2131820728));
		}
	}
}
