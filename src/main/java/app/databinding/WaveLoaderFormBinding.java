/*
 * Binding for a search-style form whose root LinearLayoutCompat includes a wave-loader layout. It
 * also has a text view, an AutoCompleteTextView, an EditText, three ImageButtons and a plain view.
 * The public constructor maps fourteen slots with ViewDataBinding.mapBindings, passes eight of
 * them to SearchBarBinding, links the included loader binding to this one and invalidates. Its
 * binding methods cover this binding's dirtyFlags and then loaderLayout, so pending work in either
 * shows up in hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.filetransfer.utils.IncludedLayouts;

public final class WaveLoaderFormBinding extends SearchBarBinding {

    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    /**
     * Becomes 2 once the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    static {
        includes = new IncludedLayouts(14);
        // Root index 0 includes one layout, layout_button_wave_loader, into slot 1.
        includes.setIncludes(0, new String[]{"layout_button_wave_loader"}, new int[]{1}, new int[]{2131493041});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296776, 2);
        viewsWithIds.put(2131296550, 3);
        viewsWithIds.put(2131296777, 4);
        viewsWithIds.put(2131297327, 5);
        viewsWithIds.put(2131296618, 6);
        viewsWithIds.put(2131296619, 7);
        viewsWithIds.put(2131296799, 8);
        viewsWithIds.put(2131296558, 9);
        viewsWithIds.put(2131296825, 10);
        viewsWithIds.put(2131296620, 11);
        viewsWithIds.put(2131297010, 12);
        viewsWithIds.put(2131296446, 13);
    }

    public WaveLoaderFormBinding(@NonNull View root) {
        // Fourteen slots: 0 for the root, 1 for the included loader, and 2 to 13 for the twelve
        // ids in viewsWithIds.
        this(root, ViewDataBinding.mapBindings(root, 14, includes, viewsWithIds));
    }

    private WaveLoaderFormBinding(View root, Object[] bindings) {
        // Slot 1 is the loader binding, 13 the text view, 3 the AutoCompleteTextView, 9 the
        // EditText, 6, 7 and 11 the ImageButtons, and 5 the plain view.
        super(null, root,
                (WaveLoaderBinding2) bindings[1],
                (AppCompatTextView) bindings[13],
                (AutoCompleteTextView) bindings[3],
                (EditText) bindings[9],
                (ImageButton) bindings[6],
                (ImageButton) bindings[7],
                (ImageButton) bindings[11],
                (View) bindings[5]);
        // Linking the loader to this binding sends its rebind requests through here.
        if (this.loaderLayout != null) {
            this.loaderLayout.mContainingBinding = this;
        }
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the loader link is in place, so invalidating also reaches the loader.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // Binds the included loader in the same pass, after this binding's flags are cleared.
        this.loaderLayout.executeBindingsInternal();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Reached only when this binding itself is clean; the loader then decides the result.
        return this.loaderLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // Invalidates the loader before the single rebind request for this binding.
        this.loaderLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        return true;
    }
}
