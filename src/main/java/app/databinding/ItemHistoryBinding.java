package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a connection history row: a card with email, date, duration and a favourite star. It
 * has no variables.
 */
public final class ItemHistoryBinding extends ViewDataBinding {

    public final CardView itemCard;
    public final AppCompatTextView emailView;
    public final AppCompatTextView dateView;
    public final AppCompatTextView durationView;
    public final AppCompatImageView favoriteView;
    public long mDirtyFlags;

    public ItemHistoryBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 5, null, null));
    }

    private ItemHistoryBinding(View root, Object[] bindings) {
        super(0, root, null);
        this.itemCard = (CardView) bindings[0];
        this.itemCard.setTag(null);
        this.emailView = (AppCompatTextView) bindings[1];
        this.dateView = (AppCompatTextView) bindings[2];
        this.durationView = (AppCompatTextView) bindings[3];
        this.favoriteView = (AppCompatImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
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
