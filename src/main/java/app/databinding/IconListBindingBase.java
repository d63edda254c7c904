/*
 * Holds two icon views and their LinearLayoutCompat container as public final fields. The
 * constructor forwards the root view and component object to ViewDataBinding with a fixed 0, then
 * assigns each field from its argument.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class IconListBindingBase extends ViewDataBinding {
    public final AppCompatImageView startIcon;
    public final AppCompatImageView endIcon;
    public final LinearLayoutCompat container;

    public IconListBindingBase(Object obj, View view, AppCompatImageView startIcon, AppCompatImageView endIcon, LinearLayoutCompat linearLayoutCompat) {
        super(0, view, obj);
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.container = linearLayoutCompat;
    }
}
