/*
 * Abstract base for an icon-and-title item, holding both views as final fields. A static helper
 * inflates a layout and returns the binding that data binding creates for it, cast back to this
 * base type.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTitleBinding extends ViewDataBinding {
    /**
     * Set in the static block, so it is read at run time rather than inlined.
     */
    public static final int NO_FLAGS;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView title;

    static {
        NO_FLAGS = 0;
    }

    public IconTitleBinding(Object component, @NonNull View root, @NonNull AppCompatImageView icon, @NonNull TextView title) {
        super(0, root, component);
        this.icon = icon;
        this.title = title;
    }

    /** Inflates item_custom_list_dialog; the mapper builds this binding for it. */
    public static IconTitleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // The cast throws ClassCastException if the binding made for that layout is not an
        // IconTitleBinding; the trailing null means no custom binding component is used.
        return (IconTitleBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                com.fennetra.viewer.R.layout.item_custom_list_dialog, parent, attachToParent, null);
    }
}
