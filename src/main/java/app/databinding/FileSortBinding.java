package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * No variables are bound; a() only clears the flags and k() returns true for every id, so no view
 * changes here.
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
	public final void a() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean d() {
		synchronized (this) {
			return mDirtyFlags != 0L;
		}
	}

	@Override
	public final void f() {
		synchronized (this) {
			// Any non-zero flag makes d() report pending work until a() resets it to 0.
			mDirtyFlags = 1L;
		}
		i();
	}

	@Override
	public final boolean k(int variableId, Object variable) {
		return true;
	}
}
