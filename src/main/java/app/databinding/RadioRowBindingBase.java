/*
 * Holds a radio row's icon, radio button, divider and label as public final fields assigned once
 * in the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RadioRowBindingBase extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final AppCompatRadioButton radioButton;
    public final View divider;
    public final AppCompatTextView label;

    /**
     * Forwards the root view and component object to ViewDataBinding with a fixed 0, then stores
     * the four views without checking them for null.
     */
    public RadioRowBindingBase(Object obj, View view, AppCompatImageView imageView, AppCompatRadioButton radioButton, View divider, AppCompatTextView appCompatTextView) {
        super(0, view, obj);
        this.icon = imageView;
        this.radioButton = radioButton;
        this.divider = divider;
        this.label = appCompatTextView;
    }

    public static final int sLayoutIndex = 0;
}
