/*
 * Abstract holder for an input row: a text field with its TextInputLayout, a LinearLayoutCompat
 * container and an included wave-loader binding. The constructor only stores the four references;
 * subclasses such as WaveLoaderInputBinding supply them and the binding logic.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputRowBinding extends ViewDataBinding {

	public static final int NONE;

	public final WaveLoaderBinding2 waveLoader;

	public final TextInputEditText input;

	public final LinearLayoutCompat container;

	public final TextInputLayout inputLayout;

	static {
		NONE = 0;
	}

	public InputRowBinding(
			Object bindingComponent,
			View root,
			WaveLoaderBinding2 waveLoader,
			TextInputEditText input,
			LinearLayoutCompat container,
			TextInputLayout inputLayout
	) {
		super(1, root, bindingComponent);
		this.waveLoader = waveLoader;
		this.input = input;
		this.container = container;
		this.inputLayout = inputLayout;
	}
}
