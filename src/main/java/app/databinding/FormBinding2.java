/*
 * Concrete form binding that passes fifteen views on to InputFormBinding and adds one long flag to
 * track whether a rebind is due. invalidateAll() sets the flag to 1 and asks for a rebind.
 * hasPendingBindings() reports whether the flag is nonzero. executeBindings() clears the flag and
 * touches no view. The flag starts at 0 because the constructor never calls invalidateAll(), and
 * every read and write of it happens while holding this object's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding2 extends InputFormBinding {
    /**
     * Static table filled once at class load: seventeen int keys, each mapped to a distinct slot
     * number from 1 to 17.
     */
    public static final SparseIntArray viewIds;
    /**
     * Nonzero means a rebind is pending. Only 1 and 0 are ever written to it here.
     */
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(2131297251, 1);
        viewIds.put(2131296812, 2);
        viewIds.put(2131297245, 3);
        viewIds.put(2131296791, 4);
        viewIds.put(2131296556, 5);
        viewIds.put(2131296854, 6);
        viewIds.put(2131296749, 7);
        viewIds.put(2131296630, 8);
        viewIds.put(2131296768, 9);
        viewIds.put(2131297231, 10);
        viewIds.put(2131296770, 11);
        viewIds.put(2131296548, 12);
        viewIds.put(2131296769, 13);
        viewIds.put(2131296547, 14);
        viewIds.put(2131296462, 15);
        viewIds.put(2131296425, 16);
        viewIds.put(2131296432, 17);
    }

    /**
     * Passes every argument through in the order received. The class adds no view fields of its
     * own, only the flag.
     */
    public FormBinding2(final Object obj, View view, TextView subtitleView, TextView titleView, CheckBox checkBox, TextInputEditText fistInput, TextInputEditText secondInput, TextInputEditText thirdInput, ImageView imageView, RelativeLayout layout_email, RelativeLayout layout_port,
                        TextInputLayout firstLayout, TextInputLayout secondLayout, TextInputLayout thirdLayout, LinearLayout layout, TextView footerView, TextView footerView2) {
        super(
                obj, view, subtitleView, titleView, checkBox, fistInput, secondInput, thirdInput, imageView, layout_email, layout_port, firstLayout, secondLayout, thirdLayout, layout, footerView, footerView2);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not a bitwise OR, so several calls before a rebind still leave the
            // flag at exactly 1.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Accepts any id and any value and reports success without storing anything, so no call
        // here changes what executeBindings() does.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole bind step. No view is updated, and
            // hasPendingBindings() returns false right afterwards.
            this.dirtyFlags = 0;
        }
    }
}
