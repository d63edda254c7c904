/*
 * Sizes a thumbnail container from a count variable, on top of CountBinding. setCount(), or
 * setVariable() with id 7, stores the value, sets bit 1 and requests a rebind. executeBindings()
 * then picks one of two width dimensions and applies it through the container's layout params.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ThumbnailBinding extends CountBinding {

	public static final SparseIntArray viewIds;

	static {
		viewIds = new SparseIntArray();
		viewIds.put(2131296790, 1);
		viewIds.put(2131296692, 2);
		viewIds.put(2131297262, 3);
	}

	/**
	 * Bit 1 marks a changed count and bit 2 is set by invalidateAll(); mask 3 in executeBindings()
	 * reacts to either.
	 */
	public long mDirtyFlags;

	public ThumbnailBinding(
			Object bc,
			View root,
			AppCompatImageView imageView,
			RelativeLayout layout,
			AppCompatTextView textView
	) {
		super(bc, root, imageView, layout, textView);
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		Integer count = mCount;
		int countJavaLangObjectNull = 0;
		// A null count is treated as 0.
		if ((dirtyFlags & 3L) != 0L) {

			if (count != null) {
				// read count
				countJavaLangObjectNull = count;
			}
		}
		if ((dirtyFlags & 3L) != 0L) {
			// The container width depends on whether more than three items are shown
			ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
			// Counts above 3 take the first dimension: 5 picks it, while 3, 0 or null pick the
			// second. getDimension() returns a float, which is truncated to int.
			layoutParams.width = (int) this.container
					.getResources()
					.getDimension(countJavaLangObjectNull > 3
											? 2131166072
											: 2131166071);
			// The params are set back on the view so that the new width takes effect in layout.
			this.container.setLayoutParams(layoutParams);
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
			mDirtyFlags = 2L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (7 == variableId) {
			setCount((Integer) variable);
		} else {
			// Any id other than 7 is left unset and reported as false.
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public final void setCount(Integer Count) {
		this.mCount = Count;
		synchronized (this) {
			mDirtyFlags |= 1L;
		}
		notifyPropertyChanged(7);
		requestRebind();
	}
}
