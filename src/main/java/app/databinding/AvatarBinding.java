/*
 * Binds two variables, a selected flag and a background colour, onto a root RelativeLayout and a
 * ShapeableImageView. setVariable() stores a value, sets its dirty bit and requests a rebind.
 * executeBindings() later takes a snapshot of the bits and updates only the views whose inputs
 * changed. The constructor ends with invalidateAll(), so the first pass updates both views.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarBinding extends ViewDataBinding {

	public static final int NONE;

	public Boolean selected;

	public Integer backgroundColor;

	/**
	 * Bits: 1 selected, 2 backgroundColor, 4 set by invalidateAll(). Starting at -1 sets every bit.
	 */
	public long dirtyFlags = -1L;

	public final RelativeLayout root;

	public final ShapeableImageView avatar;

	static {
		NONE = 0;
	}

	public AvatarBinding(View root) {
		// Maps the inflated tree into a two-slot array with no includes and no id table; slot 0
		// becomes the root and slot 1 the avatar.
		this(root, ViewDataBinding.mapBindings(root, 2, null, null));
	}

	private AvatarBinding(View root, Object[] bindings) {
		super(0, root, null);
		this.root = (RelativeLayout) bindings[0];
		this.root.setTag(null);
		this.avatar = (ShapeableImageView) bindings[1];
		this.avatar.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		// Copies and clears the flags under the lock, so a setVariable() that runs during this
		// pass leaves its bit for the next pass.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		Boolean selected = this.selected;
		Integer backgroundColor = this.backgroundColor;
		boolean selectedJavaLangObjectNull = false;
		android.graphics.drawable.Drawable rootBackgroundIsSelectedRootBackgroundCircleSelectedRootBackgroundNullableRS = null;
		// Mask 5 is the selected bit plus the invalidateAll bit; a null selected counts as false.
		if ((dirtyFlags & 5L) != 0L) {

			if (selected == null) {
				// read selected
				selectedJavaLangObjectNull = false;
			} else {
				// read selected
				selectedJavaLangObjectNull = selected;
			}
			if ((dirtyFlags & 5L) != 0) {
				if (selectedJavaLangObjectNull) {
					dirtyFlags |= 16L;
				} else {
					dirtyFlags |= 8L;
				}
			}

			// Only a true selected loads the drawable; otherwise the variable stays null and the
			// root's background is removed.
			if (selectedJavaLangObjectNull) {
				rootBackgroundIsSelectedRootBackgroundCircleSelectedRootBackgroundNullableRS =
						androidx.appcompat.content.res.AppCompatResources.getDrawable(
								root.getContext(),
								2131230901
						);
			}
		}
		if ((dirtyFlags & 5L) != 0L) {
			this.root
					.setBackground(
							rootBackgroundIsSelectedRootBackgroundCircleSelectedRootBackgroundNullableRS
					);
		}
		// Mask 6 is backgroundColor plus invalidateAll; for example, setVariable(1, null) followed
		// by a rebind paints the avatar with colour 0.
		if ((dirtyFlags & 6L) != 0L) {
			this.avatar.setBackgroundColor(backgroundColor == null ? 0 : backgroundColor);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0L;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Id 4 takes a Boolean and id 1 an Integer, and a value of another type throws
		// ClassCastException; any other id returns false and changes nothing.
		if (4 == variableId) {
			selected = (Boolean) variable;
			synchronized (this) {
				dirtyFlags |= 1L;
			}
			notifyPropertyChanged(4);
			requestRebind();
		} else if (1 == variableId) {
			backgroundColor = (Integer) variable;
			synchronized (this) {
				dirtyFlags |= 2L;
			}
			notifyPropertyChanged(1);
			requestRebind();
		} else {
			variableSet = false;
		}
		return variableSet;
	}
}
