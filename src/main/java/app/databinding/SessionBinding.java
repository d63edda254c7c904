/*
 * Binds the session screen: a root layout holding a canvas, a chronometer, several bars and
 * containers, and ten included layouts, each with its own binding. The one-argument constructor
 * maps the root into 29 slots using the static include table and id map. The private constructor
 * then casts those slots into the base class fields, links each included binding back to this one
 * and ends with invalidateAll(). Dirty state then flows downward: invalidateAll() and
 * executeBindings() handle this binding's flag and then each included binding in a fixed order,
 * and hasPendingBindings() is true if this binding or any included one is dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;
import com.fennetra.viewer.session.utils.custom.CanvasView;

public final class SessionBinding extends SessionScreenBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets all 64 bits, so hasPendingBindings() reports true. The constructor's invalidateAll()
     * call replaces it with 4096.
     */
    public long mDirtyFlags = -1;

    static {
        sIncludes = new IncludedLayouts(29);
        // Each call pairs a slot from 0 to 3 with three parallel arrays of layout names, target
        // slots and layout resource ids. For example, layout_bottom_toolbar lands in slot 10,
        // which the constructor casts to WaveLoaderBinding.
        sIncludes.setIncludes(0,
                new String[] {"layout_mouse_buttons", "layout_mobile_navigation_buttons",
                        "layout_toolbar_dialog_view", "layout_session_loader"},
                new int[] {7, 8, 9, 13},
                new int[] {2131493056, 2131493055, 2131493065, 2131493059});
        sIncludes.setIncludes(1,
                new String[] {"layout_gear_icon", "layout_scroll_icon",
                        "layout_keyboard_arrow_keys"},
                new int[] {4, 5, 6},
                new int[] {2131493052, 2131493057, 2131493054});
        sIncludes.setIncludes(2,
                new String[] {"layout_bottom_toolbar"}, new int[] {10},
                new int[] {2131493039});
        sIncludes.setIncludes(3,
                new String[] {"layout_toolbar_functional_keys", "layout_functional_keyboard"},
                new int[] {11, 12},
                new int[] {2131493066, 2131493051});
        // The id map fills slots 14 to 28, one per view id. With the include slots 4 to 13 and the
        // slots 0 to 3 named in setIncludes, this covers all 29 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296663, 14);
        sViewsWithIds.put(2131296673, 15);
        sViewsWithIds.put(2131297336, 16);
        sViewsWithIds.put(2131297181, 17);
        sViewsWithIds.put(2131296704, 18);
        sViewsWithIds.put(2131296478, 19);
        sViewsWithIds.put(2131296775, 20);
        sViewsWithIds.put(2131297020, 21);
        sViewsWithIds.put(2131296490, 22);
        sViewsWithIds.put(2131296518, 23);
        sViewsWithIds.put(2131296761, 24);
        sViewsWithIds.put(2131296695, 25);
        sViewsWithIds.put(2131296400, 26);
        sViewsWithIds.put(2131296752, 27);
        sViewsWithIds.put(2131297318, 28);
    }

    public SessionBinding(View root) {
        // This count must match IncludedLayouts(29), since the constructor reads slots up to 28.
        this(root, ViewDataBinding.mapBindings(root, 29, sIncludes, sViewsWithIds));
    }

    private SessionBinding(View root, Object[] bindings) {
        // Each cast must match what mapBindings put in that slot, or it throws ClassCastException
        // here; for example slot 19 must hold the Chronometer and slot 14 the CanvasView.
        super(null, root, (SessionToolbarBinding) bindings[6], (AppCompatImageView) bindings[26],
                (Chronometer) bindings[19], (FrameLayout) bindings[22],
                (View) bindings[23], (ControlsBinding) bindings[12],
                (CanvasView) bindings[14], (AppCompatImageView) bindings[15],
                (AppCompatImageView) bindings[25],
                (RelativeLayout) bindings[2], (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[24], (LinearLayout) bindings[20],
                (WaveLoaderBinding) bindings[10], (DetailBinding) bindings[11],
                (ParticipantsBinding) bindings[4], (LinearLayoutCompat) bindings[3],
                (OptionsMenuBinding) bindings[13], (IconListBindingBase) bindings[7],
                (ReactionsBinding) bindings[8], (ListBindingBase) bindings[5],
                (LinearLayout) bindings[17], (RecyclerBaseBinding) bindings[9],
                (View) bindings[28], (FrameLayout) bindings[16]);
        // link each included binding back to this containing binding
        if (toolbarBinding != null) {
            toolbarBinding.mContainingBinding = this;
        }
        if (controlsBinding != null) {
            controlsBinding.mContainingBinding = this;
        }
        // Clears the tag on topBar, as on bottomBar, toolbarContainer and the slot-0 root below,
        // before setRootTag(root) runs.
        topBar.setTag(null);
        bottomBar.setTag(null);
        if (menuBinding != null) {
            menuBinding.mContainingBinding = this;
        }
        if (chatBinding != null) {
            chatBinding.mContainingBinding = this;
        }
        if (participantsBinding != null) {
            participantsBinding.mContainingBinding = this;
        }
        toolbarContainer.setTag(null);
        if (optionsBinding != null) {
            optionsBinding.mContainingBinding = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        if (notificationBinding != null) {
            notificationBinding.mContainingBinding = this;
        }
        if (reactionsBinding != null) {
            reactionsBinding.mContainingBinding = this;
        }
        if (popupBinding != null) {
            popupBinding.mContainingBinding = this;
        }
        if (infoBinding != null) {
            infoBinding.mContainingBinding = this;
        }
        setRootTag(root);
        // This is called last because it calls invalidateAll() on each included binding field, so
        // the super constructor must already have assigned them.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only this binding's own flag is read under the lock. The ten included bindings are then
        // asked one by one, and the first dirty one ends the search, so each must be non-null by
        // now.
        if (participantsBinding.hasPendingBindings()) {
            return true;
        }
        if (popupBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (notificationBinding.hasPendingBindings()) {
            return true;
        }
        if (reactionsBinding.hasPendingBindings()) {
            return true;
        }
        if (infoBinding.hasPendingBindings()) {
            return true;
        }
        if (menuBinding.hasPendingBindings()) {
            return true;
        }
        if (chatBinding.hasPendingBindings()) {
            return true;
        }
        if (controlsBinding.hasPendingBindings()) {
            return true;
        }
        if (optionsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4096 is bit 12 (1 << 12), the only bit this binding sets; executeBindings() resets
            // it to 0.
            mDirtyFlags = 4096;
        }
        // Each included binding is invalidated as well, so each one reports pending on its own and
        // not only through this binding's flag.
        participantsBinding.invalidateAll();
        popupBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        notificationBinding.invalidateAll();
        reactionsBinding.invalidateAll();
        infoBinding.invalidateAll();
        menuBinding.invalidateAll();
        chatBinding.invalidateAll();
        controlsBinding.invalidateAll();
        optionsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids 5 and 2 take a Boolean: the value is cast, which throws ClassCastException for any
        // other type, and true is returned without the value being kept. Every other id returns
        // false.
        switch (variableId) {
        case 5:
            Boolean temp = (Boolean) variable;
            return true;
        case 2:
            Boolean privateBinding = (Boolean) variable;
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Each included binding runs its bindings inline, in the same order invalidateAll() used,
        // right after this binding's flag is cleared.
        participantsBinding.executeBindingsInternal();
        popupBinding.executeBindingsInternal();
        toolbarBinding.executeBindingsInternal();
        notificationBinding.executeBindingsInternal();
        reactionsBinding.executeBindingsInternal();
        infoBinding.executeBindingsInternal();
        menuBinding.executeBindingsInternal();
        chatBinding.executeBindingsInternal();
        controlsBinding.executeBindingsInternal();
        optionsBinding.executeBindingsInternal();
    }
}
