/*
 * Binds a layout built on FileBrowserBinding that includes a selected-files strip and a hint as
 * child bindings. The includes and viewIds tables place every view in a ten-slot array, which the
 * constructor passes on in the order FileBrowserBinding expects. No variable is bound here;
 * invalidateAll(), executeBindings() and hasPendingBindings() each reach both included bindings
 * after handling this binding's own flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class FileSelectionBinding extends FileBrowserBinding {

	public static final IncludedLayouts includes;

	public static final SparseIntArray viewIds;

	static {
		includes = new IncludedLayouts(10);
		// Slot 0 includes two layouts whose bindings fill slots 1 and 2, in the same order as the
		// names.
		includes.setIncludes(
				0,
				new String[] {"layout_files_selected_strip", "layout_ft_hint"},
				new int[] {1, 2},
				new int[] {2131493048, 2131493050}
		);
		// Seven view ids fill slots 3 to 9, so together with the root and the includes all ten
		// slots are used.
		viewIds = new SparseIntArray();
		viewIds.put(2131296756, 3);
		viewIds.put(2131296690, 4);
		viewIds.put(2131297053, 5);
		viewIds.put(2131297210, 6);
		viewIds.put(2131297030, 7);
		viewIds.put(2131297266, 8);
		viewIds.put(2131296871, 9);
	}

	/**
	 * -1 sets every bit so hasPendingBindings() is true before the first update.
	 */
	public long mDirtyFlags = -1L;

	public FileSelectionBinding(View root) {
		this(root, ViewDataBinding.mapBindings(root, 10, includes, viewIds));
	}

	private FileSelectionBinding(View root, Object[] bindings) {
		super(
				null,
				root,
				(AppCompatImageView) bindings[4],
				(IconRowBinding) bindings[1],
				(LinearLayoutCompat) bindings[3],
				(FtHintBinding) bindings[2],
				(ProgressBar) bindings[9],
				(RecyclerView) bindings[7],
				(RecyclerView) bindings[5],
				(TextView) bindings[6],
				(TextView) bindings[8]
		);
		// Sets this binding as the container of each included binding; an include missing from the
		// tree leaves its field null and is skipped.
		if (this.selectedStrip != null) {
			this.selectedStrip.mContainingBinding = this;
		}
		if (this.ftHint != null) {
			this.ftHint.mContainingBinding = this;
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
		// Runs the strip's pending bindings before the hint's, after this binding's flags are
		// cleared.
		this.selectedStrip.executeBindingsInternal();
		this.ftHint.executeBindingsInternal();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		// Pending work in either include counts as pending here, even when this binding's own
		// flags are 0.
		if (selectedStrip.hasPendingBindings()) {
			return true;
		}
		if (ftHint.hasPendingBindings()) {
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
		this.selectedStrip.invalidateAll();
		this.ftHint.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		return true;
	}
}
