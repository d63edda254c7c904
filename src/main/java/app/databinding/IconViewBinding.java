/*
 * Abstract base holding an icon image and a divider view as public final fields, both assigned
 * once in the constructor after the ViewDataBinding super call.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IconViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final View divider;

    public IconViewBinding(Object component, @NonNull View root, @NonNull AppCompatImageView icon, @NonNull View divider) {
        super(0, root, component);
        this.icon = icon;
        this.divider = divider;
    }
}
