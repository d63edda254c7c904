/*
 * Binds an input row on top of InputRowBinding whose only child binding is an included wave-loader
 * button. It binds no variables. Each lifecycle call handles this binding's flag word and then
 * forwards to the loader, so a change pending in the loader makes the whole row report pending
 * work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class WaveLoaderInputBinding extends InputRowBinding {

	public static final IncludedLayouts includes;

	public static final SparseIntArray viewIds;

	static {
		includes = new IncludedLayouts(5);
		// Slot 1 holds the include, whose binding goes to slot 2; the two view ids below take
		// slots 3 and 4, filling all five slots.
		includes.setIncludes(
				1,
				new String[] {"layout_button_wave_loader"},
				new int[] {2},
				new int[] {2131493041}
		);
		viewIds = new SparseIntArray();
		viewIds.put(2131296957, 3);
		viewIds.put(2131296561, 4);
	}

	/**
	 * Starts at 0, and the constructor does not call invalidateAll(), so this binding reports
	 * nothing pending of its own until it is invalidated.
	 */
	public long mDirtyFlags;

	public WaveLoaderInputBinding(
			Object bc,
			View root,
			WaveLoaderBinding2 waveLoader,
			TextInputEditText input,
			LinearLayoutCompat container,
			TextInputLayout inputLayout
	) {
		super(bc, root, waveLoader, input, container, inputLayout);
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
		// The loader's pending work runs after this binding's own flags are cleared.
		this.waveLoader.executeBindingsInternal();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		if (waveLoader.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Any non-zero value marks this binding dirty; the loader's invalidateAll() is called
			// as well before requestRebind().
			mDirtyFlags = 2;
		}
		this.waveLoader.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		return true;
	}
}
