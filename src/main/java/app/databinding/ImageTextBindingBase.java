/*
 * Holds an image view and a label view as public final fields, set once in the constructor after
 * ViewDataBinding receives the root view, the component object and a fixed 0.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBindingBase extends ViewDataBinding {
    public final AppCompatImageView image;
    public final AppCompatTextView label;

    public ImageTextBindingBase(Object obj, View view, AppCompatImageView image, AppCompatTextView appCompatTextView) {
        super(0, view, obj);
        this.image = image;
        this.label = appCompatTextView;
    }

    public static final int sLayoutIndex = 0;
}
