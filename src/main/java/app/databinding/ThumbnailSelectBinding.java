/*
 * Binds a selectable thumbnail item. A Boolean selection and a Drawable thumbnail, set through
 * setVariable() with ids 4 and 9, drive the root layout's background and the image view's
 * drawable. Each set ORs in its own bit (0x1 or 0x2) and requests a rebind, and invalidateAll()
 * sets 0x4 to force both. executeBindings() takes and clears the flags under the lock and applies
 * only the parts whose bits are set, so a thumbnail change leaves the background alone. A static
 * inflate() returns this binding for item_whiteboard_tab_shapes.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennetra.viewer.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ThumbnailSelectBinding extends androidx.databinding.ViewDataBinding {

    public static final int defaultFlags = 0x0;

    public final ShapeableImageView imageView;
    public final RelativeLayout rootLayout;
    public Boolean mIsSelected;
    public Drawable mThumbnail;
    public long mDirtyFlags;

    public ThumbnailSelectBinding(View root) {
        super(0, root, null);
        // Two slots and no id table. Slot 1 is read as the image view and slot 0 as the root
        // layout.
        final Object[] bindings =
                androidx.databinding.ViewDataBinding.mapBindings(root, 2, null, null);
        imageView = (ShapeableImageView) bindings[1];
        // invalidateAll() at the end of the constructor overwrites this value, leaving only 0x4
        // pending.
        mDirtyFlags = -1;
        imageView.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ThumbnailSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ThumbnailSelectBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_whiteboard_tab_shapes, parent, attachToParent, null);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false and leaves the flags unchanged. A value of the wrong type
        // throws ClassCastException at the cast.
        if (4 == variableId) {
            mIsSelected = (Boolean) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(4);
            requestRebind();
        } else if (9 == variableId) {
            mThumbnail = (Drawable) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(9);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        // Stays null unless the item is selected, so an unselected or null selection clears the
        // root background.
        Drawable rootLayoutAndroidDrawableBgThumbnailItemSelected = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isSelected = mIsSelected;
        Drawable thumbnail = mThumbnail;
        boolean isSelectedJavaLangBooleanTrue;

        // bit 0x1: selection changed, bit 0x2: thumbnail changed
        if ((dirtyFlags & 0x5L) != 0) {

            if (isSelected == null) {
                isSelectedJavaLangBooleanTrue = false;
            } else {
                isSelectedJavaLangBooleanTrue = isSelected;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (isSelectedJavaLangBooleanTrue) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if (isSelectedJavaLangBooleanTrue) {
                rootLayoutAndroidDrawableBgThumbnailItemSelected =
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(rootLayout.getContext(), 2131231402);
            }
        }

        // 6 is 0x2 | 0x4, so a thumbnail change or a full rebind sets the image, and a null
        // thumbnail clears it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setImageDrawable(thumbnail);
        }
        // 5 is 0x1 | 0x4. For example, setVariable(4, false) leaves the flags at 0x1, and 0x1 & 5
        // = 1. The drawable stays null, and setBackground(null) removes the background.
        if ((dirtyFlags & 0x5L) != 0) {

            rootLayout.setBackground(rootLayoutAndroidDrawableBgThumbnailItemSelected);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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
