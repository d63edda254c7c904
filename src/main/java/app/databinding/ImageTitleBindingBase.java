/*
 * Holds an image, a divider and a title text view as public final fields. The constructor passes
 * the root view and component object to ViewDataBinding with a fixed 0, then assigns each field in
 * argument order.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTitleBindingBase extends ViewDataBinding {
    public final AppCompatImageView image;
    public final View divider;
    public final AppCompatTextView title;

    public ImageTitleBindingBase(Object obj, View view, AppCompatImageView image, View divider, AppCompatTextView appCompatTextView) {
        super(0, view, obj);
        this.image = image;
        this.divider = divider;
        this.title = appCompatTextView;
    }

    public static final int sLayoutIndex = 0;
}
