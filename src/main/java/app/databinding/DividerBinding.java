package app.databinding;

import android.view.View;

import androidx.databinding.q_2;

/**
 * Holds only a divider view; nothing is bound, so a() just clears the flags and k() returns true
 * for any id.
 */
public final class DividerBinding extends q_2 {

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
	public final void a() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public final boolean d() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void f() {
		synchronized (this) {
			dirtyFlags = 1;
		}
		i();
	}

	@Override
	public final boolean k(final int variableId, final Object variable) {
		return true;
	}
}
