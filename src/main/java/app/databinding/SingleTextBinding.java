/*
 * Abstract holder for a layout with one TextView; the constructor stores it as label, and
 * subclasses add the flag handling.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

	public static final int NONE;

	public final TextView label;

	static {
		NONE = 0;
	}

	public SingleTextBinding(Object bindingComponent, View root, TextView label) {
		super(0, root, bindingComponent);
		this.label = label;
	}
}
