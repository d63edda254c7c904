/*
 * Abstract base keeping a title TextView, an icon image and a subtitle TextView as public final
 * fields, set once from the constructor arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextViewBinding extends ViewDataBinding {
    /**
     * Assigned 0 in the static block instead of at its declaration, so it is not a compile-time
     * constant.
     */
    public static final int NO_FLAGS;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final TextView subtitleText;

    static {
        NO_FLAGS = 0;
    }

    public IconTextViewBinding(Object component, @NonNull View root, @NonNull TextView title, @NonNull AppCompatImageView icon, @NonNull TextView subtitleText) {
        super(0, root, component);
        this.titleText = title;
        this.iconView = icon;
        this.subtitleText = subtitleText;
    }

}
