/*
 * Binds a search-style screen built on SearchBinding: an edit text, an image, a progress bar, a
 * RecyclerView, a Toolbar and a text view, each found by id. It has no variables, so a rebind pass
 * only clears the dirty flags. The constructor still calls invalidateAll(), which requests one
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class FileListBinding2 extends SearchBinding {

	public static final SparseIntArray viewIds;

	static {
		// Pairs six view ids with slots 1 through 6; slot 0 is left for the root RelativeLayout.
		viewIds = new SparseIntArray();
		viewIds.put(2131297186, 1);
		viewIds.put(2131296560, 2);
		viewIds.put(2131296666, 3);
		viewIds.put(2131297265, 4);
		viewIds.put(2131297024, 5);
		viewIds.put(2131296871, 6);
	}

	/**
	 * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before any
	 * update has run.
	 */
	public long dirtyFlags = -1L;

	public FileListBinding2(View root) {
		// Seven slots cover the root plus the six ids above; no included layouts are passed.
		this(root, ViewDataBinding.mapBindings(root, 7, null, viewIds));
	}

	private FileListBinding2(View root, Object[] bindings) {
		super(
				null,
				root,
				(AppCompatEditText) bindings[2],
				(AppCompatImageView) bindings[3],
				(ProgressBar) bindings[6],
				(RecyclerView) bindings[5],
				(Toolbar) bindings[1],
				(AppCompatTextView) bindings[4]
		);
		((RelativeLayout) bindings[0]).setTag(null);
		setRootTag(root);
		invalidateAll();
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
		// Every id is reported as set although nothing is stored.
		return true;
	}
}
