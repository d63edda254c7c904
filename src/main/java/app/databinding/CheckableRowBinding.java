/*
 * Abstract base for a checkable row: the constructor stores a checkbox, an icon, a container and
 * two text views in final fields that subclasses fill and callers read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableRowBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;
    public final AppCompatCheckBox checkBox;
    public final AppCompatImageView imageView;
    public final RelativeLayout relativeLayout;
    public final TextView textView1;
    public final TextView textView2;

    static {
        DEFAULT_VALUE = 0;
    }

    public CheckableRowBinding(Object bindingComponent, View root,
            AppCompatCheckBox checkBox, AppCompatImageView imageView,
            RelativeLayout relativeLayout, TextView textView1,
            TextView textView2) {
        // Passes 0 here, as the other bases without an included binding do, while
        // SettingsToggleBinding passes 1.
        super(0, root, bindingComponent);
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }
}
