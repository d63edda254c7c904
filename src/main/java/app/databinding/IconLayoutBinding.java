/*
 * Abstract base for a layout of an icon image and a text view inside a RelativeLayout container,
 * keeping each as a public final field fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final AppCompatTextView textView;

    public IconLayoutBinding(Object component, @NonNull View root, @NonNull AppCompatImageView icon, @NonNull RelativeLayout container, @NonNull AppCompatTextView textView) {
        // Stores the three views after the ViewDataBinding super call; subclasses supply them
        // already located.
        super(0, root, component);
        this.iconView = icon;
        this.container = container;
        this.textView = textView;
    }
}
