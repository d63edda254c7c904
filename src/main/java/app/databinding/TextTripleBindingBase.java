/*
 * Exposes an icon and three text views as public final fields, assigned once in the constructor
 * after ViewDataBinding receives the root view, the component object and a fixed 0.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextTripleBindingBase extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final AppCompatTextView tertiaryText;

    /**
     * The three AppCompatTextView arguments share a type, so their order alone decides which
     * becomes primary, secondary or tertiary.
     */
    public TextTripleBindingBase(Object obj, View view, AppCompatImageView icon, AppCompatTextView primaryText, AppCompatTextView secondaryText, AppCompatTextView tertiaryText) {
        super(0, view, obj);
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    public static final int sLayoutIndex = 0;
}
