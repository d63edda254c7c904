package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Single-label binding with no variables; every id passed to setVariable() is reported as set.
 */
public final class EmptyStateBinding extends SingleTextBinding {

	public static final SparseIntArray viewIds;

	static {
		viewIds = new SparseIntArray();
		viewIds.put(2131297307, 1);
	}

	public long dirtyFlags;

	public EmptyStateBinding(
			Object bindingComponent,
			View root,
			TextView label
	) {
		super(bindingComponent, root, label);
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
			// Non-zero flags make hasPendingBindings() true until executeBindings() resets them.
			dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		return true;
	}
}
