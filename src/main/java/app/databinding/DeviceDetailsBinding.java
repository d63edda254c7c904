/*
 * Binds one device row whose checkbox, icons, progress indicator, four rows and six text views are
 * located by the caller and handed unchanged to DeviceItemBinding. With no variables to bind, its
 * rebind cycle is a single flag. invalidateAll() marks it and requests a rebind, executeBindings()
 * clears it, and hasPendingBindings() reports it. Every read and write of dirtyFlags takes the
 * object's lock, so all three see the latest value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class DeviceDetailsBinding extends DeviceItemBinding {

    /**
     * Maps fourteen keys to slots 1 through 14; the keys differ from those in the ActionPanel
     * tables, but the slot range is the same.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * 0 after executeBindings() and 1 after invalidateAll(); no other value is written in this
     * class.
     */
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Set to 1, so hasPendingBindings() reports pending work until executeBindings() clears
            // it. requestRebind() runs after the lock is released.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int presentVal, Object presentObj) {
        // Returns true for any id and value; nothing is stored and dirtyFlags is left as it was.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296684, 1);
        sViewsWithIds.put(2131297243, 2);
        sViewsWithIds.put(2131297237, 3);
        sViewsWithIds.put(2131297290, 4);
        sViewsWithIds.put(2131297049, 5);

        sViewsWithIds.put(2131297005, 6);
        sViewsWithIds.put(2131297273, 7);
        sViewsWithIds.put(2131297216, 8);
        sViewsWithIds.put(2131297205, 9);
        sViewsWithIds.put(2131297047, 10);

        sViewsWithIds.put(2131296463, 11);
        sViewsWithIds.put(2131297048, 12);
        sViewsWithIds.put(2131296700, 13);
        sViewsWithIds.put(2131297050, 14);
    }

    public DeviceDetailsBinding(Object bindingComponent, View root, AppCompatCheckBox selectCheckBox,
            AppCompatImageView statusIcon, AppCompatImageView typeIcon, LinearProgressIndicator progressIndicator,
            RelativeLayout topRow, RelativeLayout middleRow, RelativeLayout bottomRow,
            RelativeLayout footerRow, TextView nameText, TextView detailText,
            AppCompatTextView sizeText, AppCompatTextView speedText, TextView labelText,
            AppCompatTextView percentText) {
        // The view arguments pass through in declaration order, so swapping two same-typed
        // arguments, such as nameText and detailText, compiles but fills the wrong fields.
        super(bindingComponent, root, selectCheckBox, statusIcon, typeIcon, progressIndicator, topRow, middleRow,
                bottomRow, footerRow, nameText, detailText, sizeText, speedText, labelText, percentText);
    }
}
