package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

/**
 * Binding of fragment_sso_hd, which includes the button wave loader in slot 1; it binds no
 * variables. Its other views are found by their binding_<slot> tags, so the id table is empty.
 */
public final class FragmentSsoHdBinding extends ViewDataBinding {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    public final WaveLoaderBinding2 buttonLoader;
    public final AppCompatTextView textView;
    public final AutoCompleteTextView autoCompleteTextView;
    public final ImageButton imageButton1;
    public final ImageButton imageButton2;
    public final View divider;
    /** The login watcher's names for the clear button, the saved-email list button and the divider. */
    public final ImageButton clearButton;
    public final ImageButton emailListButton;
    public final View emailDropdown;

    static {
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"layout_button_wave_loader"}, new int[] {1},
                new int[] {2131493041});
    }

    public FragmentSsoHdBinding(Object bindingComponent, View root, WaveLoaderBinding2 buttonLoader,
            AppCompatTextView textView, AutoCompleteTextView autoCompleteTextView,
            ImageButton imageButton1, ImageButton imageButton2, View divider) {
        // 1 here, for the one included binding.
        super(1, root, bindingComponent);
        this.buttonLoader = buttonLoader;
        this.textView = textView;
        this.autoCompleteTextView = autoCompleteTextView;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
        this.divider = divider;
        this.clearButton = imageButton1;
        this.emailListButton = imageButton2;
        this.emailDropdown = divider;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return buttonLoader.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        buttonLoader.invalidateAll();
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
        buttonLoader.executeBindingsInternal();
    }
}
