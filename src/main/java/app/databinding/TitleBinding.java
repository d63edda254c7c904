/*
 * Abstract holder for a layout with a single AppCompatTextView, stored as text; subclasses supply
 * the view and the rebind logic.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {

	public static final int NONE;

	public final AppCompatTextView text;

	static {
		NONE = 0;
	}

	public TitleBinding(
			Object bindingComponent,
			View root,
			AppCompatTextView text
	) {
		super(0, root, bindingComponent);
		this.text = text;
	}
}
