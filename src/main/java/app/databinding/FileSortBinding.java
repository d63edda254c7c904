package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * No variables are bound; executeBindings() only clears the flags and setVariable() returns true
 * for every id, so no view changes here.
 */
public final class FileSortBinding extends OptionBinding {

	public static final SparseIntArray viewIds;

	static {
		viewIds = new SparseIntArray();
		viewIds.put(2131296692, 1);
		viewIds.put(2131297219, 2);
		viewIds.put(2131296826, 3);
		viewIds.put(2131297012, 4);
		viewIds.put(2131296735, 5);
		viewIds.put(2131297095, 6);
	}

	public long mDirtyFlags;

	public FileSortBinding(
			Object bc,
			View root,
			AppCompatImageView imageView,
			RelativeLayout layout,
			AppCompatRadioButton button,
			View lineView,
			AppCompatTextView textView
	) {
		super(bc, root, imageView, layout, button, lineView, textView);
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
			// Any non-zero flag makes hasPendingBindings() report pending work until
			// executeBindings() resets it to 0.
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		return true;
	}
}
