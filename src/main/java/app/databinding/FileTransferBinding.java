/*
 * Binds a file-transfer screen on top of FileListBinding: a toolbar, two RecyclerViews, a
 * SwipeRefreshLayout, a progress bar, text views and one included binding from
 * layout_file_access_upload_bar. The static tables lay out a thirteen-slot array for
 * mapBindings(), and the constructor passes those slots in the order FileListBinding expects. No
 * variable is bound; invalidateAll(), executeBindings() and hasPendingBindings() handle this
 * binding's flags and then the included emptyState binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class FileTransferBinding extends FileListBinding {

	public static final IncludedLayouts includes;

	public static final SparseIntArray viewIds;

	static {
		includes = new IncludedLayouts(13);
		// The include sits inside the view at slot 1, and its binding is placed in slot 2.
		includes.setIncludes(
				1,
				new String[] {"layout_file_access_upload_bar"},
				new int[] {2},
				new int[] {2131493046}
		);
		// Ten view ids fill slots 3 to 12; slot 0 is the root, so all thirteen slots are used.
		viewIds = new SparseIntArray();
		viewIds.put(2131297186, 3);
		viewIds.put(2131296756, 4);
		viewIds.put(2131296690, 5);
		viewIds.put(2131297053, 6);
		viewIds.put(2131297210, 7);
		viewIds.put(2131296830, 8);
		viewIds.put(2131297056, 9);
		viewIds.put(2131297266, 10);
		viewIds.put(2131296871, 11);
		viewIds.put(2131297095, 12);
	}

	/**
	 * -1 sets every bit so hasPendingBindings() is true before the first update.
	 */
	public long mDirtyFlags = -1L;

	public FileTransferBinding(View root) {
		this(root, ViewDataBinding.mapBindings(root, 13, includes, viewIds));
	}

	private FileTransferBinding(View root, Object[] bindings) {
		super(
				null,
				root,
				(AppCompatImageView) bindings[5],
				(LinearLayout) bindings[1],
				(StatusBarBinding) bindings[2],
				(LinearLayoutCompat) bindings[4],
				(SwipeRefreshLayout) bindings[8],
				(ProgressBar) bindings[11],
				(RecyclerView) bindings[6],
				(RecyclerView) bindings[9],
				(Toolbar) bindings[3],
				(AppCompatTextView) bindings[7],
				(AppCompatTextView) bindings[10]
		);
		// Clears the header container's tag, then links the included binding to this one; the null
		// check skips an include absent from the tree.
		this.headerContainer.setTag(null);
		if (this.emptyState != null) {
			this.emptyState.mContainingBinding = this;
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
		this.emptyState.executeBindingsInternal();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		// Pending work in the included binding counts as pending here, even when this binding's
		// own flags are 0.
		if (emptyState.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Any non-zero value marks this binding dirty; the upload bar's invalidateAll() is
			// called before requestRebind().
			mDirtyFlags = 2;
		}
		this.emptyState.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		return true;
	}
}
