package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.q_2;

/**
 * Base for layouts with a single AppCompatTextView, text, and no bound variables.
 */
public abstract class TitleBinding extends q_2 {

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
