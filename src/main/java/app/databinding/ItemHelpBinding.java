package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.R;
import com.fennetra.viewer.settings.model.Item;

/**
 * Binding of a help list row: variable 6 is the help item, whose question the row shows.
 */
public final class ItemHelpBinding extends ViewDataBinding {

    private final TextView mboundView1;
    public Item mItem;
    /**
     * Bits: 1 item, 2 set by invalidateAll.
     */
    public long mDirtyFlags;

    public ItemHelpBinding(View root) {
        this(root, ViewDataBinding.mapBindings(root, 2, null, null));
    }

    private ItemHelpBinding(View root, Object[] bindings) {
        super(1, root, null);
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ItemHelpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_help, parent, attachToParent, null);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (6 == variableId) {
            mItem = (Item) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(6);
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item item = mItem;
        String question = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                question = item.getQuestion();
            }
            this.mboundView1.setText(question);
        }
    }
}
