/*
 * Abstract holder for a two-field form: name and email text fields with their TextInputLayouts, a
 * LinearLayout container, and included toolbar and wave-loader bindings. The constructor only
 * stores the references; ConnectionFormBinding maps them from its binding array and handles flags
 * and rebinds.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginFormBinding extends ViewDataBinding {

	public final WaveLoaderBinding2 waveLoader;

	public final TextInputEditText nameInput;

	public final TextInputEditText emailInput;

	public final TextInputLayout nameLayout;

	public final TextInputLayout emailLayout;

	public final LinearLayout formContainer;

	public final ToolbarBinding toolbar;

	/**
	 * The two text fields come first and their layouts follow, in the same name-then-email order.
	 */
	public LoginFormBinding(
			Object bindingComponent,
			View root,
			WaveLoaderBinding2 waveLoader,
			TextInputEditText nameInput,
			TextInputEditText emailInput,
			TextInputLayout nameLayout,
			TextInputLayout emailLayout,
			LinearLayout formContainer,
			ToolbarBinding toolbar
	) {
		super(2, root, bindingComponent);
		this.waveLoader = waveLoader;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.nameLayout = nameLayout;
		this.emailLayout = emailLayout;
		this.formContainer = formContainer;
		this.toolbar = toolbar;
	}
}
