package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the session's included arrow-keys layout: four key images, one icon and the
 * root layout.
 */
public abstract class SessionToolbarBinding extends ViewDataBinding {
    public final AppCompatImageView key1;
    public final ImageView icon;
    public final AppCompatImageView key2;
    public final AppCompatImageView key3;
    public final AppCompatImageView key4;
    public final LinearLayout rootLayout;

    public SessionToolbarBinding(Object bindingComponent, View root, AppCompatImageView key1,
            ImageView icon, AppCompatImageView key2, AppCompatImageView key3,
            AppCompatImageView key4, LinearLayout rootLayout) {
        super(0, root, bindingComponent);
        this.key1 = key1;
        this.icon = icon;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.rootLayout = rootLayout;
    }
}
