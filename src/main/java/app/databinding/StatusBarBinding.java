/*
 * Abstract base storing an icon, a LinearLayoutCompat container and two text views of a status bar
 * as public final fields, with no lookup or binding logic of its own.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class StatusBarBinding extends ViewDataBinding {

    public final AppCompatImageView iconImage;

    public final LinearLayoutCompat container;

    public final AppCompatTextView primaryText;

    public final AppCompatTextView secondaryText;

    public StatusBarBinding(Object bindingComponent, View root,
            AppCompatImageView iconImage, LinearLayoutCompat container,
            AppCompatTextView primaryText, AppCompatTextView secondaryText) {
        // Uses a literal 0 where the sibling bases pass a NO_VALUE constant of 0.
        super(0, root, bindingComponent);
        this.iconImage = iconImage;
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
