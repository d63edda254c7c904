package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.databinding.ListContainerBinding;

/**
 * Binding of the subscription banner layout; the views come in as arguments.
 */
public final class FreeTrailBannerBinding extends ListContainerBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public FreeTrailBannerBinding(Object bindingComponent, View root,
            AppCompatButton btnSubscription, AppCompatTextView tvSubscriptionMsg) {
        super(bindingComponent, root, btnSubscription, tvSubscriptionMsg);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
