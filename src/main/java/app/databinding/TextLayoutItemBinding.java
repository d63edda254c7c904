/*
 * Concrete binding for a RelativeLayout item with a title and a subtitle text, built on
 * TextRelativeBinding. It binds no variables. A single dirtyFlags long, touched only inside
 * synchronized(this), records whether invalidateAll has asked for a rebind that executeBindings
 * has not yet cleared.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextLayoutItemBinding extends TextRelativeBinding {

    /**
     * Slots 1 and 2 for its two view ids.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297255, 1);
        viewsWithIds.put(2131296456, 2);
    }

    /**
     * Takes the three views ready-made and leaves dirtyFlags at 0.
     */
    public TextLayoutItemBinding(Object component, @NonNull View root, @NonNull AppCompatTextView titleText, @NonNull RelativeLayout container, @NonNull AppCompatTextView subtitleText) {
        super(component, root, titleText, container, subtitleText);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only between an invalidateAll and the next executeBindings.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Nothing to bind, so any id is accepted.
        return true;
    }
}
