/*
 * Binds a transfer-progress layout on top of ProgressBinding, holding four text views and a
 * LinearProgressIndicator. Its only state is one dirty-flag word that starts at 0. invalidateAll()
 * sets the flag and requests a rebind, and executeBindings() clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * No variables are bound; executeBindings() only clears the flags and setVariable() accepts any id.
 */
public final class TransferProgressBinding extends ProgressBinding {

	public static final SparseIntArray viewIds;

	static {
		// Pairs six view ids with slots 1 through 6 of the binding array, leaving slot 0 for the
		// root.
		viewIds = new SparseIntArray();
		viewIds.put(2131297182, 1);
		viewIds.put(2131297258, 2);
		viewIds.put(2131297005, 3);
		viewIds.put(2131297273, 4);
		viewIds.put(2131297274, 5);
		viewIds.put(2131296381, 6);
	}

	public long mDirtyFlags;

	public TransferProgressBinding(
			Object bc,
			View root,
			TextView textView1,
			LinearProgressIndicator indicator,
			TextView textView2,
			TextView textView3,
			TextView textView4
	) {
		super(bc, root, textView1, indicator, textView2, textView3, textView4);
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0L;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Setting bit 1 makes hasPendingBindings() return true until executeBindings() clears
			// it.
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
