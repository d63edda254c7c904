/*
 * Abstract holder for a dialog layout's views: a button, a frame, two LinearLayoutCompat rows, a
 * RelativeLayout footer root, a caption text view, and two included bindings for the action bar
 * and the footer. The constructor only stores the references it is given; subclasses supply them
 * and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {

	public final AppCompatButton button;
	
	public final FrameLayout frame;
	
	public final LinearLayoutCompat buttonRow;
	
	public final TextRelativeBinding actionBar;
	
	public final RelativeLayout footerRoot;
	
	public final LinearLayoutCompat footerRow;
	
	public final TextRowBinding footer;
	
	public final AppCompatTextView caption;
	
	public DialogBinding(
			Object bindingComponent,
			View root,
			AppCompatButton button,
			FrameLayout frame,
			LinearLayoutCompat buttonRow,
			TextRelativeBinding actionBar,
			RelativeLayout footerRoot,
			LinearLayoutCompat footerRow,
			TextRowBinding footer,
			AppCompatTextView caption
	) {
		super(2, root, bindingComponent);
		this.button = button;
		this.frame = frame;
		this.buttonRow = buttonRow;
		this.actionBar = actionBar;
		this.footerRoot = footerRoot;
		this.footerRow = footerRow;
		this.footer = footer;
		this.caption = caption;
	}
}
