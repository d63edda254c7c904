/*
 * Holds a single TextView as a public final field, set once after ViewDataBinding receives the
 * root view, the component object and a fixed 0.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {
    public final TextView text;

    public TextBindingBase(Object obj, View view, TextView textView) {
        super(0, view, obj);
        this.text = textView;
    }

    public static final int sLayoutIndex = 0;
}
