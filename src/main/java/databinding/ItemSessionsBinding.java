package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;

/**
 * Binding of a session list card: title, host id, email, date, delay, action and an icon. It has
 * no variables.
 */
public final class ItemSessionsBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = null;

    public final AppCompatTextView tvAction;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvHostId;
    public final AppCompatTextView tvDate;
    public final AppCompatTextView tvEmail;
    public final AppCompatTextView tvDelay;
    public final AppCompatTextView tvTitle;
    public long mDirtyFlags;

    public ItemSessionsBinding(Object bindingComponent, View root, AppCompatTextView tvAction,
            AppCompatImageView ivIcon, AppCompatTextView tvHostId, AppCompatTextView tvDate,
            AppCompatTextView tvEmail, AppCompatTextView tvDelay, AppCompatTextView tvTitle) {
        super(0, root, bindingComponent);
        this.tvAction = tvAction;
        this.ivIcon = ivIcon;
        this.tvHostId = tvHostId;
        this.tvDate = tvDate;
        this.tvEmail = tvEmail;
        this.tvDelay = tvDelay;
        this.tvTitle = tvTitle;
    }

    public static ItemSessionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ItemSessionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_sessions, parent, attachToParent, null);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
