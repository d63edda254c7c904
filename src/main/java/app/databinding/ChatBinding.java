/*
 * Tracks whether a chat screen's views need rebinding, using one dirty-flag word guarded by the
 * object's own monitor. invalidateAll() marks the binding dirty and asks for a rebind.
 * executeBindings() clears the mark without touching any view, and hasPendingBindings() reports
 * it. The view references arrive through the constructor and are kept by ChatBindingBase.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatBinding extends ChatBindingBase {

    /**
     * Dirty bits, where zero means nothing is pending; in this class it is read and written only
     * inside synchronized (this) blocks.
     */
    public long dirtyFlags;

    /**
     * Maps view ids to binding slot numbers and is filled once by the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public ChatBinding(Object obj, View view, AppCompatImageView avatar, RelativeLayout contentLayout, AppCompatEditText messageInput, AppCompatImageView sendButton, RelativeLayout relativeLayout, LinearLayoutCompat actionsLayout, AppCompatCheckedTextView appCompatCheckedTextView, ProgressBar progressBar, RecyclerView messageList, AppCompatTextView appCompatTextView, AppCompatTextView emptyText) {
        super(obj, view, avatar, contentLayout, messageInput, sendButton, relativeLayout, actionsLayout, appCompatCheckedTextView, progressBar, messageList, appCompatTextView, emptyText);
    }

    /**
     * Clears every dirty bit and binds nothing, so afterwards hasPendingBindings() returns false
     * until invalidateAll() runs again.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Returns true for any nonzero dirtyFlags; the read happens under the lock, so it sees the
     * latest write from invalidateAll() or executeBindings().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets bit 0 inside the lock and calls requestRebind() after leaving it, so requestRebind()
     * does not run while holding this monitor.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Ignores both arguments and returns true for any id.
     */
    @Override
    public final boolean setVariable(int localFieldId, Object object) {
        return true;
    }

    static {
        sViewsWithIds.put(2131296837, 1);
        sViewsWithIds.put(2131297190, 2);
        sViewsWithIds.put(2131296668, 3);
        sViewsWithIds.put(2131296528, 4);
        sViewsWithIds.put(2131296808, 5);
        sViewsWithIds.put(2131296809, 6);
        sViewsWithIds.put(2131296755, 7);
        sViewsWithIds.put(2131296545, 8);
        sViewsWithIds.put(2131296438, 9);
        sViewsWithIds.put(2131297303, 10);
        sViewsWithIds.put(2131296871, 11);
        sViewsWithIds.put(2131297023, 12);
    }
}
