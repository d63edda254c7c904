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
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        i();
    }

    @Override
    public final boolean k(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
