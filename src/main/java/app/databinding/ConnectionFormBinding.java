/*
 * Binds a form screen whose layout includes a toolbar and a wave-loader button as child bindings,
 * along with two text inputs, their layouts and a LinearLayout container. The static tables tell
 * mapBindings() where each view and include lands in an eight-slot array, and the constructor
 * hands those slots to LoginFormBinding. The form has no variables of its own: invalidateAll(),
 * executeBindings() and hasPendingBindings() each pass through to both included bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class ConnectionFormBinding extends LoginFormBinding {

	public static final IncludedLayouts includes;

	public static final SparseIntArray viewIds;

	static {
		includes = new IncludedLayouts(8);
		// Slot 0 holds the include of layout_toolbar, whose binding goes to slot 2; slot 1 holds
		// layout_button_wave_loader, bound into slot 3.
		includes.setIncludes(
				0,
				new String[] {"layout_toolbar"},
				new int[] {2},
				new int[] {2131493064}
		);
		includes.setIncludes(
				1,
				new String[] {"layout_button_wave_loader"},
				new int[] {3},
				new int[] {2131493041}
		);
		// Four view ids fill slots 4 to 7, so together with the root, the container and the two
		// includes, all eight slots are used.
		viewIds = new SparseIntArray();
		viewIds.put(2131296565, 4);
		viewIds.put(2131296550, 5);
		viewIds.put(2131296578, 6);
		viewIds.put(2131296552, 7);
	}

	/**
	 * -1 sets every bit so hasPendingBindings() is true before the first update.
	 */
	public long mDirtyFlags = -1L;

	public ConnectionFormBinding(View root) {
		this(
				root,
				ViewDataBinding.mapBindings(root, 8, includes, viewIds)
		);
	}

	private ConnectionFormBinding(View root, Object[] bindings) {
		// The casts must match the slot numbers in includes and viewIds, or construction fails
		// with ClassCastException.
		super(
				null,
				root,
				(WaveLoaderBinding2) bindings[3],
				(TextInputEditText) bindings[5],
				(TextInputEditText) bindings[7],
				(TextInputLayout) bindings[4],
				(TextInputLayout) bindings[6],
				(LinearLayout) bindings[1],
				(ToolbarBinding) bindings[2]
		);
		// Links each included binding back to this one as its containing binding; the null checks
		// skip an include that is absent from the tree.
		if (this.waveLoader != null) {
			this.waveLoader.mContainingBinding = this;
		}
		this.formContainer.setTag(null);
		if (this.toolbar != null) {
			this.toolbar.mContainingBinding = this;
		}
		((RelativeLayout) bindings[0]).setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
		// Clears its own flags first, then runs the pending work of the toolbar and then of the
		// loader.
		this.toolbar.executeBindingsInternal();
		this.waveLoader.executeBindingsInternal();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		if (toolbar.hasPendingBindings()) {
			return true;
		}
		if (waveLoader.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Any non-zero value marks this binding dirty; both includes get invalidateAll() before
			// requestRebind().
			mDirtyFlags = 4;
		}
		this.toolbar.invalidateAll();
		this.waveLoader.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		return true;
	}
}
