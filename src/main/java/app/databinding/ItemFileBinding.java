package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Has no bindable variables: setVariable() accepts every id and executeBindings() only clears the
 * flags, so no view is updated here.
 */
public final class ItemFileBinding extends DetailBinding {

	public static final SparseIntArray viewIds;

	static {
		viewIds = new SparseIntArray();
		viewIds.put(2131296671, 1);
		viewIds.put(2131296716, 2);
		viewIds.put(2131296672, 3);
		viewIds.put(2131296654, 4);
		viewIds.put(2131296664, 5);
		viewIds.put(2131296760, 6);
		viewIds.put(2131296687, 7);
		viewIds.put(2131296689, 8);
	}

	public long mDirtyFlags;

	public ItemFileBinding(
			Object bc,
			View root,
			AppCompatTextView textView1,
			AppCompatTextView textView2,
			AppCompatImageView imageView1,
			AppCompatTextView textView3,
			AppCompatImageView imageView2,
			AppCompatTextView textView4,
			LinearLayoutCompat layout
	) {
		super(bc, root, textView1, textView2, imageView1, textView3, imageView2, textView4, layout);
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
			// Any non-zero value makes hasPendingBindings() report pending work until
			// executeBindings() clears it.
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// Returns true for any id, even ones this layout never declares.
		return true;
	}
}
