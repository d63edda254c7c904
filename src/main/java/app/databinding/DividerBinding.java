package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds only a divider view; nothing is bound, so executeBindings() just clears the flags and
 * setVariable() returns true for any id.
 */
public final class DividerBinding extends ViewDataBinding {

	public long dirtyFlags;

	public final View divider;

	public DividerBinding(
			Object bindingComponent,
			View root,
			View divider
	) {
		super(0, root, bindingComponent);
		this.divider = divider;
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		return true;
	}
}
