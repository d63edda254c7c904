/*
 * Binds a thumbnail item, a RelativeLayout root with a ShapeableImageView, to two variables: a
 * selection Boolean and a strip color Integer. setVariable() stores a value, ORs in its dirty bit
 * and requests a rebind, while invalidateAll() sets 0x4 to force everything. executeBindings()
 * takes and clears the flags under the lock. It then sets the root background from the selection
 * and the image's background color from the strip color, each only when its own bit or 0x4 is set.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class ThumbnailBinding2 extends androidx.databinding.ViewDataBinding {

    public final RelativeLayout mboundView0;
    public final ShapeableImageView thumbnail;
    public Boolean mSelected;
    public Integer mStripColor;
    /**
     * Holds -1 until the constructor's invalidateAll() sets it to 0x4.
     */
    public long mDirtyFlags = -1L;

    public ThumbnailBinding2(View root) {
        super(0, root, null);
        // No includes and no id table are passed. Slot 0 is read as the root and slot 1 as the
        // thumbnail.
        Object[] bindings = androidx.databinding.ViewDataBinding.mapBindings(root, 2, null, null);
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        thumbnail = (ShapeableImageView) bindings[1];
        thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is the selection and id 1 is the strip color. A value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false with no change.
        if (4 == variableId) {
            mSelected = (Boolean) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(4);
            requestRebind();
        } else if (1 == variableId) {
            mStripColor = (Integer) variable;
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            notifyPropertyChanged(1);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isSelected = mSelected;
        Integer stripColor = mStripColor;

        // bit 0x1: selection changed, bit 0x2: strip color changed
        Drawable rootLayoutDrawable;
        // 5 is 0x1 | 0x4. After invalidateAll() alone dirtyFlags is 0x4, and 0x4 & 5 = 4, so the
        // background is reapplied.
        if ((dirtyFlags & 5) != 0) {
            boolean stripColorBoolean;
            // A null selection counts as unselected and picks the id in the else branch.
            if (isSelected == null) {
                stripColorBoolean = false;
            } else {
                stripColorBoolean = isSelected;
            }
            if ((dirtyFlags & 5) != 0) {
                if (stripColorBoolean) {
                    dirtyFlags |= 0x10;
                } else {
                    dirtyFlags |= 0x8;
                }
            }
            Context context = mboundView0.getContext();
            int stripColorId;
            if (stripColorBoolean) {
                stripColorId = 2131230901;
            } else {
                stripColorId = 2131230900;
            }
            rootLayoutDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, stripColorId);
        } else {
            rootLayoutDrawable = null;
        }

        if ((dirtyFlags & 5) != 0) {
            mboundView0.setBackground(rootLayoutDrawable);
        }

        // 6 is 0x2 | 0x4. After setVariable(1, color) alone the flags are 0x2, and 0x2 & 6 = 2, so
        // only the thumbnail color changes and the background is left as it was.
        if ((dirtyFlags & 6) != 0) {
            // stripColor is unboxed here, so it must be non-null whenever bit 0x2 or 0x4 is set,
            // or this throws NullPointerException.
            thumbnail.setBackgroundColor(stripColor);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-rebind bit, so the next executeBindings()
            // updates every view.
            mDirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

}
